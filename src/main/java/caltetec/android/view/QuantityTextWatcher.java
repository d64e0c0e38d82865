package caltetec.android.view;

import android.text.Editable;
import android.text.Selection;

import caltetec.android.main.Common;
import caltetec.android.main.Item;

/**
 * Keeps buyCount within 1..99 and shows the total cost of the selected item.
 */
final class QuantityTextWatcher
    implements android.text.TextWatcher
{

    QuantityTextWatcher(ShopView shopview)
    {
        owner = shopview;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Relies on buyCount having already been set by onTextChanged for the same edit.
        Item iteminfo2 = (Item)owner.items.get(owner.selectedIndex);
        if(iteminfo2 != null)
            if(owner.viewType == 153)
            {
                owner.farmTotalText.setText((new StringBuilder()).append("").append(iteminfo2.farmPrice * owner.buyQuantity).toString());
            } else
            {
                owner.silverTotalText.setText((new StringBuilder()).append("").append(iteminfo2.silverPrice * owner.buyQuantity).toString());
                owner.goldTotalText.setText((new StringBuilder()).append("").append(iteminfo2.goldPrice * owner.buyQuantity).toString());
                owner.copperTotalText.setText((new StringBuilder()).append("").append(iteminfo2.copperPrice * owner.buyQuantity).toString());
            }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        Item iteminfo2 = (Item)owner.items.get(owner.selectedIndex);
        if(iteminfo2 != null)
        {
            String s = owner.quantityInput.getText().toString();
            // trim() never returns null. Blank input counts as 1 without rewriting the text.
            if(s.trim() == null || s.trim().length() <= 0)
            {
                owner.buyQuantity = 1;
            } else
            {
                // Unparsable text falls back to 100, which hits the reset below. "abc", "0" and
                // "150" all become "1".
                owner.buyQuantity = Common.parseInt(s, 100);
                if(owner.buyQuantity >= 100 || owner.buyQuantity <= 0)
                {
                    owner.quantityInput.setText("1");
                    owner.buyQuantity = 1;
                } else
                {
                    // Rewrites non-canonical input such as "05" to "5" and moves the cursor to the
                    // end. The re-entrant call that follows sees canonical text and stops.
                    if(!s.equals((new StringBuilder()).append("").append(owner.buyQuantity).toString()))
                    {
                        s = (new StringBuilder()).append("").append(owner.buyQuantity).toString();
                        owner.quantityInput.setText(s);
                        Selection.setSelection(owner.quantityInput.getEditableText(), s.length());
                    }
                    // In view type 42 the count is capped at the item's maxCount. The check reads
                    // viewType from ShopView.instance, not from owner.
                    if(ShopView.currentInstance.viewType == 42 && owner.buyQuantity > iteminfo2.count)
                    {
                        owner.buyQuantity = iteminfo2.count;
                        s = (new StringBuilder()).append("").append(owner.buyQuantity).toString();
                        owner.quantityInput.setText(s);
                        Selection.setSelection(owner.quantityInput.getEditableText(), s.length());
                    }
                }
            }
        }
    }

    private ShopView owner;
}
