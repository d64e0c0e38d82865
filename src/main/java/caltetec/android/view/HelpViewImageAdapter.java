package caltetec.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class HelpViewImageAdapter extends BaseAdapter
{
    private Context context;
    private int[] imageIds = null;

    public HelpViewImageAdapter(Context ctx, int[] resources) {
        context = ctx;
        imageIds = resources;
    }

    @Override
    public final int getCount() {
        // imageIds must be non-null; its length sets the page count.
        return imageIds.length;
    }

    @Override
    public final Object getItem(int index) {
        // Item and id are both the position itself; the adapter holds only resource ids.
        return index;
    }

    @Override
    public final long getItemId(int index) {
        return index;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new ImageView on every call without reusing convertView. Each page is 306 by
        // 393 px, image fitted inside with its aspect ratio kept.
        ImageView imageFrame = new ImageView(context);
        imageFrame.setImageResource(imageIds[position]);
        imageFrame.setLayoutParams(new Gallery.LayoutParams(306, 393));
        imageFrame.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageFrame;
    }
}
