/*
 * Starts solution-related loads through the data source and pairs each with its own callback,
 * which reports back to a weakly held SolutionView. loadPremiumCats uses refreshSolutionPremium
 * and shows results on update, while loadSolutionCats uses loadSolutionPremium and shows them on
 * success. loadSolutionList can run silently when shouldNotify is false.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.SolutionPremiumCatItem;
import com.obmemex.corporate1o1o.helper.objects.CorpSolutionListResponse;

import java.lang.ref.WeakReference;
import java.util.List;

public class SolutionPresenter {
    WeakReference<SolutionView> viewRef;
    private DataSource dataSource;

    public SolutionPresenter(DataSource dataSource,  SolutionView view) {
        viewRef = new WeakReference<SolutionView>(view);
        this.dataSource = dataSource;
    }

    public void loadPremiumCats(String solutioncode){
        // The solution code is also handed to the callback so the view receives it with the
        // categories.
        dataSource.refreshSolutionPremium(solutioncode, new PremiumCatLoadCallback(this, solutioncode));
    }

    public void loadSolutionList(String corpID, String solutionCode, String lang, boolean shouldNotify) {
        // Only solutionCode, not corpID or lang, is passed on to the callback.
        dataSource.loadCorpSolutions(corpID, solutionCode, lang, new SolutionListCallback(this, shouldNotify, solutionCode));
    }

    /**
     * Plain load: results arrive through onSuccess and are shown with showSolutionCats.
     */
    public void loadSolutionCats(String solutioncode){
        dataSource.loadSolutionPremium(solutioncode, new PremiumCatSecondCallback(this, solutioncode));
    }

    public interface SolutionView {
        void showSolutionList(String solutionCode, CorpSolutionListResponse obj);

        void showPremiumCats(String solutionId, List<SolutionPremiumCatItem> obj);

        void showSolutionCats(String solutionId, List<SolutionPremiumCatItem> result);

        void showError(String errMsg);
    }

}
