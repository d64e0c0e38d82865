/*
 * Buy order data with two text builders: getDetailText lists buyer, item, unit price (from
 * getPriceText), remaining and required counts, one per line with a trailing newline.
 */
package caltetec.android.main;

import com.lantenor.empireCn.R;

/**
 * 求购单
 *
 */
public class BuyOrder {
	public int orderId;			//求购单ID
	public String buyerName;		//求购者名称
	public String itemName;		//物品名称
	public short remainCount;		//剩余数量
	public short requiredLevel;	//需求数量
	public int unitPrice;			//单价（gold）
	public int priceGem;			//单价(gem)
	public int priceTicket;		//单价(ticket)
	
	public final String getPriceText() {
		String s = Common.formatCost(this.unitPrice, priceGem, priceTicket, "", "",true);
		// An empty result from Common.formatCost is shown as the free label instead.
		if ( s.length()==0 ) {
			s = Common.getString(R.string.FREE);
		}
		return s;
	}

	public final String getDetailText() {
		StringBuffer str = new StringBuffer();
		// A null buyer or item name drops its line; price and counts are always written.
		if ( buyerName != null ) {
			str.append(Common.getString(R.string.BUYYER)+":"+buyerName);
			str.append("\n");
		}
		if ( itemName!=null ) {
			str.append(Common.getString(R.string.ITEM)+":"+itemName);
			str.append("\n");
		}
		str.append(Common.getString(R.string.SINGLE_PRICE)+":"+getPriceText()).append("\n");
		str.append(Common.getString(R.string.REMAIN)+Common.getString(R.string.NUM)+":"+ remainCount).append("\n");
		str.append(Common.getString(R.string.REQUIREMENT)+Common.getString(R.string.NUM)+":"+ requiredLevel).append("\n");
		return str.toString();
	}

	
}
