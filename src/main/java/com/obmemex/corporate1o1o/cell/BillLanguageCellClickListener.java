/*
 * Keeps the BillLanguageCell it was created with; clicks on the attached view are ignored.
 */
package com.obmemex.corporate1o1o.cell;

import android.view.View;

class BillLanguageCellClickListener implements View.OnClickListener {
    final BillLanguageCell billLanguageCell;

    BillLanguageCellClickListener(BillLanguageCell cell) {
        billLanguageCell = cell;
    }

    @Override
    public void onClick(View view) {
    }
}
