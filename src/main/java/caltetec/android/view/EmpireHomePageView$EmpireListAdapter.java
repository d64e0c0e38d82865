package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empire.utility.RClassReader;

import java.util.List;

import caltetec.android.main.Common;
import caltetec.android.main.Country;
import caltetec.android.main.ViewDraw;

public class EmpireHomePageView$EmpireListAdapter extends ArrayAdapter 
{

	/**
	 * Passing 0 as the resource id works because getView builds every row itself and never
	 * inflates a layout.
	 */
	public EmpireHomePageView$EmpireListAdapter(EmpireHomePageView view, Context context, List objects)
	{
		super(context, 0, objects);
		owner = view;
		
		holder = null;
	}
	
	/**
	 * Rows are read from owner.countries, not from the list given to the constructor. An index
	 * outside it returns null.
	 */
	@Override
	public View getView(final int index, View row, ViewGroup vg)
	{
		View view = null;
		if(owner.countries == null)
			return null;
		if(index < 0 || index >= owner.countries.size())
			return null;
		Country country = owner.countries.get(index);
		if(row == null)
		{
			// holder is a shared field overwritten on every call, and each row keeps its own
			// holder in its tag.
			holder = new CountryHolder();
			AbsoluteLayout absoluteLayout = new AbsoluteLayout(owner.context);
			view = absoluteLayout;
			holder.layout = absoluteLayout;
			TextView textView = new TextView(owner.context);
			textView.setTextColor(Color.rgb(0x3a, 0x2a, 0x10));
			textView.setTextSize(0, Common.normalTextSize);
			textView.setPadding(0, 0, 0, 0);
			// 17 is Gravity.CENTER, text size unit 0 is pixels, and -2 is WRAP_CONTENT.
			textView.setGravity(17);
			absoluteLayout.addView(textView, new android.widget.AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 0 / 320));
			holder.nameView = textView;
			textView = new TextView(owner.context);
			textView.setTextColor(Color.rgb(0x70, 0xe, 0x3d));
			textView.setTextSize(0, Common.normalTextSize);
			textView.setPadding(0, 0, 0, 0);
			textView.setGravity(17);
			absoluteLayout.addView(textView, new android.widget.AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 18 / 320, ViewDraw.screenWidth * 181 / 320, ViewDraw.screenWidth * 0 / 320));
			holder.typeView = textView;
			textView = new TextView(owner.context);
			textView.setTextColor(Color.rgb(0x70, 0xe, 0x3d));
			textView.setTextSize(0, Common.normalTextSize);
			textView.setPadding(0, 0, 0, 0);
			textView.setGravity(17);
			absoluteLayout.addView(textView, new android.widget.AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 18 / 320, ViewDraw.screenWidth * 108 / 320, ViewDraw.screenWidth * 0 / 320));
			holder.valueView = textView;
			ImageView imageView = new ImageView(owner.context);
			imageView.setImageResource(RClassReader.drawables.icon_9);
			absoluteLayout.addView(imageView, new android.widget.AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 44 / 320, ViewDraw.screenWidth * 21 / 320, ViewDraw.screenWidth * 264 / 320, ViewDraw.screenWidth * 0 / 320));
			holder.iconView = imageView;
			absoluteLayout.setPadding(0, ViewDraw.screenWidth * 5 / 320, 0, ViewDraw.screenWidth * 5 / 320);
			view.setTag(holder);
		} else
		{
			view = row;
			holder = (CountryHolder)view.getTag();
		}
		// alternate row backgrounds
		StateListDrawable statelistdrawable = new StateListDrawable();
		// Even indices use list_2_2 and odd ones list_2_1, with list_2_3 when pressed. The footer
		// in EmpireHomePageView follows the same rule.
		if(index % 2 == 0)
		{
			statelistdrawable.addState(EmpireHomePageView.PRESSED_ENABLED_STATE_SET, owner.getResources().getDrawable(RClassReader.drawables.list_2_3));
			statelistdrawable.addState(EmpireHomePageView.ENABLED_STATE_SET, owner.getResources().getDrawable(RClassReader.drawables.list_2_2));
		} else
		{
			statelistdrawable.addState(EmpireHomePageView.PRESSED_ENABLED_STATE_SET, owner.getResources().getDrawable(RClassReader.drawables.list_2_3));
			statelistdrawable.addState(EmpireHomePageView.ENABLED_STATE_SET, owner.getResources().getDrawable(RClassReader.drawables.list_2_1));
		}
		holder.layout.setBackgroundDrawable(statelistdrawable);
		holder.nameView.setText(country.name);
		System.out.println((new StringBuilder()).append(country.name).append(",").append(country.name.length()).toString());
		// Names over 15 characters get a smaller size. The size is set on every bind because a
		// recycled row may still carry the other one.
		if(country.name.length() > 15)
			holder.nameView.setTextSize(0, Common.nameTextSize);
		else
			holder.nameView.setTextSize(0, Common.normalTextSize);
		// country.type must be 0 to 4 to index typeNames.
		holder.typeView.setText(owner.typeNames[country.type]);
		holder.valueView.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(country.value).append("</b>").toString()));
		// Listeners are created on every bind, so a recycled row reports its current index.
		holder.iconView.setOnClickListener(new ListIconClickListener(this, index));
		holder.layout.setOnClickListener(new ListRowClickListener(this, index));
		return view;
	}

	final EmpireHomePageView owner;
	public CountryHolder holder;
}
