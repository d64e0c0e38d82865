package caltetec.android.view;

//点击事件基础对象  用于标识所点击的区域坐标值
public final class PointerData
{
	public int x, y, width, height;
	/**
	 * Stays -1 when the four-argument constructor is used.
	 */
	public int id = -1;

	public PointerData(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public PointerData(int x, int y, int width, int height, int id)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.id = id;
	}

	//判断所点击的坐标是否在区域内部
	public final boolean contains(float x, float y)
	{
		// Both edges are inclusive: x 10, width 20 accepts 10 through 30, so the hit area is width
		// + 1 wide.
		return ((x >= this.x) && (x <= this.x + this.width)
				&& (y >= this.y) && (y <= this.y + height));
	}
}
