package game.android.view;

import android.text.Editable;
import android.text.Selection;

import caltetec.android.game.GameUtils;
import caltetec.android.game.ItemInfo2;

/**
 * Keeps buyCount within 1..99 and shows the total cost of the selected item.
 */
final class QuantityWatcher
    implements android.text.TextWatcher
{

    QuantityWatcher(ShopView shopview)
    {
        owner = shopview;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Relies on buyCount having already been set by onTextChanged for the same edit.
        ItemInfo2 iteminfo2 = (ItemInfo2)owner.items.get(owner.selectedIndex);
        if(iteminfo2 != null)
            if(owner.viewType == 153)
            {
                owner.farmMoneyText.setText((new StringBuilder()).append("").append(iteminfo2.farmMoneyPrice * owner.buyCount).toString());
            } else
            {
                owner.silverCostText.setText((new StringBuilder()).append("").append(iteminfo2.silverPrice * owner.buyCount).toString());
                owner.goldCostText.setText((new StringBuilder()).append("").append(iteminfo2.goldPrice * owner.buyCount).toString());
                owner.coinCostText.setText((new StringBuilder()).append("").append(iteminfo2.coinPrice * owner.buyCount).toString());
            }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        ItemInfo2 iteminfo2 = (ItemInfo2)owner.items.get(owner.selectedIndex);
        if(iteminfo2 != null)
        {
            String s = owner.amountInput.getText().toString();
            // trim() never returns null. Blank input counts as 1 without rewriting the text.
            if(s.trim() == null || s.trim().length() <= 0)
            {
                owner.buyCount = 1;
            } else
            {
                // Unparsable text falls back to 100, which hits the reset below. "abc", "0" and
                // "150" all become "1".
                owner.buyCount = GameUtils.parseIntOr(s, 100);
                if(owner.buyCount >= 100 || owner.buyCount <= 0)
                {
                    owner.amountInput.setText("1");
                    owner.buyCount = 1;
                } else
                {
                    // Rewrites non-canonical input such as "05" to "5" and moves the cursor to the
                    // end. The re-entrant call that follows sees canonical text and stops.
                    if(!s.equals((new StringBuilder()).append("").append(owner.buyCount).toString()))
                    {
                        s = (new StringBuilder()).append("").append(owner.buyCount).toString();
                        owner.amountInput.setText(s);
                        Selection.setSelection(owner.amountInput.getEditableText(), s.length());
                    }
                    // In view type 42 the count is capped at the item's maxCount. The check reads
                    // viewType from ShopView.instance, not from owner.
                    if(ShopView.instance.viewType == 42 && owner.buyCount > iteminfo2.maxCount)
                    {
                        owner.buyCount = iteminfo2.maxCount;
                        s = (new StringBuilder()).append("").append(owner.buyCount).toString();
                        owner.amountInput.setText(s);
                        Selection.setSelection(owner.amountInput.getEditableText(), s.length());
                    }
                }
            }
        }
    }

    private ShopView owner;
}
