/*
 * Empty class with no fields or methods; it carries only its type.
 */
package com.obmemex.corporate1o1o.helper.entity;

public class CorpSolutionDetailItem {
}
