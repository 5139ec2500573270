/*
 * Keeps the AddressCell it was created with; its click handler does nothing.
 */
package com.obmemex.corporate1o1o.cell;

import android.view.View;

class AddressCellClickListener implements View.OnClickListener {
    final AddressCell addressCell;

    AddressCellClickListener(AddressCell cell) {
        addressCell = cell;
    }

    @Override
    public void onClick(View view) {
    }
}
