package caltetec.android.view;

/**
 * One overlay entry for Button_MMO2: type 1 is text, type 2 is a bitmap from resId.
 */
class Button_MMO2$ButtonAddView {
    final Button_MMO2 owner;
	int x;
	int y;
	int resId;
	int type;
	
	int color;
	String text;
	int offsetX;
	int offsetY;
	int textSize;
	boolean wrapText;
	
	/**
	 * Bitmap entry. Text fields stay null or 0.
	 */
	public Button_MMO2$ButtonAddView(Button_MMO2 button, int x, int y, int resId, int type) {
        owner = button;
		this.x = x;
		this.y = y;
		this.resId = resId;
		this.type = type;
	}
	
	/**
	 * Text entry. resId stays 0.
	 */
	public Button_MMO2$ButtonAddView(Button_MMO2 button, int x, int y, String text, int type, int color, int offsetX, int offsetY, int textSize, boolean wrapText) {
        owner = button;
		this.x = x;
		this.y = y;		

		this.text = text;
		this.type = type;
		
		this.color = color;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		
		this.textSize = textSize;
		this.wrapText = wrapText;
	}
}
