/*
 * Selection handler for the add-card picker on the home screen. It maps the chosen label to a card
 * type and adds an InfoCardFragment under that type's tag when none is attached. It then removes
 * the label from the picker list and refreshes the popup and the cards. The list and map are the
 * caller's own objects, so removing an entry also changes the list the caller holds.
 */
package com.obmemex.corporate1o1o.fragment;

import java.util.List;
import java.util.Map;

class CardAddListener implements com.obmemex.corporate1o1o.widget.CardPicker.OnValueSelectedListener
{
    final HomeFragment outer;
    final Map cardMap;
    final List cardList;

    CardAddListener(HomeFragment homeFragment, Map map, List list)
    {
        outer = homeFragment;
        cardMap = map;
        cardList = list;
    }

    @Override
    public void onValueSelected(int index)
    {
        androidx.fragment.app.FragmentManager fm = outer.getChildFragmentManager();
        // The picked label is mapped through cardMap to the card type, which is also the fragment
        // tag.
        String cardType = (String)cardMap.get(((String)cardList.get(index)).toString());
        // Casting null is allowed, so a tag with no fragment simply gives null here.
        InfoCardFragment card = (InfoCardFragment)fm.findFragmentByTag(cardType);
        // A new card fragment is created when none exists under that tag or when isDetached() is true.
        if (card == null || card.isDetached())
        {
            card = outer.createCardFragment(cardType);

            outer.addInfoCard(fm, card, cardType);
        }

        // The label leaves the picker list only when a card exists, so each type can be added only
        // once.
        if (card != null)
        {
            cardList.remove(index);
        }

        // Gives the popup the shortened list, so it stops offering the type that was just added.
        outer.addCardPopup.setItems(cardList);

        outer.addCardPopup.dismiss();

        outer.scheduleRefresh();

        outer.reloadInfoCards(true);
    }
}
