/*
 * Rebuilds the home screen's info cards. It first detaches every current child fragment. It then
 * walks the requested card types in order and adds a card fragment for each type that appears
 * among the card items, recording that order in the fragment's cardOrder. A refresh is scheduled
 * afterwards whether or not the rebuild threw.
 */
package com.obmemex.corporate1o1o.fragment;

import androidx.fragment.app.Fragment;

import com.obmemex.corporate1o1o.helper.entity.InfoCardItem;

import java.util.ArrayList;
import java.util.List;

class ReloadCardsRunnable implements Runnable
{
    final HomeFragment outer;
    final List cardTypes;
    final InfoCardItem[] cardItems;

    ReloadCardsRunnable(HomeFragment homeFragment, List list, InfoCardItem[] infoCardItems)
    {
        outer = homeFragment;
        cardTypes = list;
        cardItems = infoCardItems;
    }

    @Override
    public void run()
    {
        try
        {
            List<Fragment> fragments = outer.getChildFragmentManager().getFragments();
            if(fragments!=null)
            {
                androidx.fragment.app.FragmentTransaction ft = outer.getChildFragmentManager().beginTransaction();
                for (Fragment f : fragments)
                {
                    ft.detach(f);
                }
                // State loss is allowed so the detach can be committed even after the host has
                // saved its state.
                ft.commitAllowingStateLoss();
            }
            outer.cardOrder = new ArrayList<String>();
            // E.g. types [A, B, C] with items of types C and A give cardOrder [A, C]; the order
            // follows the type list, not the items.
            for (String type : (List<String>)cardTypes)
            {
                boolean found = false;
                for (InfoCardItem infoCardItem : cardItems)
                {
                    if (type.equals(infoCardItem.getCardtype()))
                    {
                        found = true;
                    }
                }
                if (found)
                {
                    outer.cardOrder.add(type);
                    InfoCardFragment card = outer.createCardFragment(type);
                    outer.addInfoCard(outer.getChildFragmentManager(), card, type);
                }
            }
        }
        catch (Exception ex)
        {
            ex
                .printStackTrace();
        }
        // Placed outside the try, so a failure during the rebuild still leads to the next refresh.
        outer.scheduleRefresh();
    }
}
