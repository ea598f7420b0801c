package recycler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

/**
 * Rows of the layer list: one row per canvas child (id, view), showing a small picture of the
 * view. The list given is the adapter's own item list, so a drag reorders the caller's list in
 * place.
 */
public class LayerItemAdapter extends DragItemAdapter<Pair<Long, View>, LayerItemAdapter.LayerHolder> {

    private final Activity activity;
    private final int layoutId;
    private final int grabHandleId;
    private final boolean dragOnLongPress;

    public LayerItemAdapter(Activity activity, ArrayList<Pair<Long, View>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.grabHandleId = grabHandleId;
        this.dragOnLongPress = dragOnLongPress;
        setItemList(list);
    }

    @NonNull
    @Override
    public LayerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
        return new LayerHolder(view, grabHandleId, dragOnLongPress);
    }

    @Override
    public void onBindViewHolder(@NonNull LayerHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.preview.setImageBitmap(snapshot(mItemList.get(position).second, activity.getResources().getDimensionPixelSize(R.dimen.edtools_layer_preview)));
    }

    @Override
    public long getUniqueItemId(int position) {
        return mItemList.get(position).first;
    }

    /**
     * Draws the view into a bitmap that fits a size x size square; a view not laid out yet gives
     * null.
     */
    private static Bitmap snapshot(View view, int size) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        float scale = Math.min((float) size / view.getWidth(), (float) size / view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(view.getWidth() * scale)),
                Math.max(1, Math.round(view.getHeight() * scale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        view.draw(canvas);
        return bitmap;
    }

    static class LayerHolder extends DragItemAdapter.ViewHolder {
        final ImageView preview;

        LayerHolder(View itemView, int grabHandleId, boolean dragOnLongPress) {
            super(itemView, grabHandleId, dragOnLongPress);
            preview = itemView.findViewById(R.id.img_layer);
        }
    }
}
