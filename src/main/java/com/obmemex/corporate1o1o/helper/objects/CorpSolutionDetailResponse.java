/*
 * Its two arrays have no accessors, so only same-package code can reach them.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.CorpSolutionDetailItem;

public class CorpSolutionDetailResponse extends BaseResponse {
    CorpSolutionDetailItem[] en, zh;
}
