package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.entity.CMSNode;
import com.obmemex.corporate1o1o.helper.objects.CMSNodeResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches CMS nodes but delivers a single one; failures arrive as a display message.
 */
class CMSNodeCallback extends ApiCallback<CMSNodeResponse> {

    final DataSourceImpl dataSource;
    final DataSource.CmsNodeCallback listener;

    CMSNodeCallback(DataSourceImpl dataSource,
                                 DataSource.CmsNodeCallback listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<CMSNodeResponse> call, Response<CMSNodeResponse> response) {
        CMSNodeResponse cmsNodeResponse = response.body();
        // The app language selects the array (zh when isChinese(), which tests for "zh"), and
        // only element 0 is passed on; an empty or null array is reported as no data.
        CMSNode[] cmsNodes = dataSource.isChinese() ? cmsNodeResponse.getZh() : cmsNodeResponse.getEn();
        if (cmsNodes == null || cmsNodes.length == 0) {
            listener.onError(dataSource.env.getContext().getString(R.string.no_data));
            return;
        }
        listener.onSuccess(cmsNodes[0]);
    }

    @Override
    public void onError(int statusCode, ReturnDto returnDto) {
        listener.onError(dataSource.getErrorMessage(statusCode, returnDto));
    }
}
