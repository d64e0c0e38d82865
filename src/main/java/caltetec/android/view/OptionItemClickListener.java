package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class OptionItemClickListener
	implements android.view.View.OnClickListener
{

	OptionItemClickListener(ShopView shopview, String content)
	{
		owner = shopview;
		this.content = content;
	}

	@Override
	public final void onClick(View view)
	{
		// The clicked view's id is used as the index into itemCodes.
		owner.selectedIndex = view.getId();
		World.selectedItemId = owner.optionCodes[owner.selectedIndex].intValue();
		// Code 124 runs CountdownTask after 1.5 s. Every other code starts the pay flow.
		if(owner.optionCodes[owner.selectedIndex].intValue() == 124)
		{
			MainActivity.instance.showLoadingDialog();
			final Timer timer = new Timer();
			final CountdownTask countdown = new CountdownTask(this);
			timer.schedule(new TimerTask() {
				@Override
				public void run()
				{
					try
					{
						countdown.run();
					} finally
					{
						timer.cancel();
					}
				}
			}, 1500L);
		} else
		{
			MainView.launchPay(owner.optionCodes[owner.selectedIndex].intValue());
		}
		// The row highlight is updated after every branch.
		for (int i = 0; i < owner.itemViews.length; i++)
		{
			if (owner.itemViews[i] != null)
				owner.itemViews[i].setSelected(i == owner.selectedIndex);
		}
	}

	final ShopView owner;
	/** The row's title text. */
	final String content;
}
