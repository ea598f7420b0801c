package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.model.TemplateInfo;

import java.io.File;
import java.util.ArrayList;

import listeners.OnItemClickListener;

/**
 * The grid of saved designs in My designs: each cell shows a design's thumbnail at its aspect
 * ratio; a tap hands back its position and its pixel size as "W:H" (its ratio if it has no size).
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<TemplateInfo> templates;
    private final int width;
    private OnItemClickListener onItemClickListener;

    /**
     * tempType is the list's kind; My designs lists only its own saves ("MY_TEMP"), all shown alike.
     */
    public TemplateAdapter(Context context, ArrayList<TemplateInfo> templates, String tempType, int width) {
        this.context = context;
        this.templates = templates;
        this.width = width;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.work_template_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TemplateInfo info = templates.get(position);
        ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
        params.width = width;
        // Designs without a stored size show square.
        params.height = info.getWidth() > 0 && info.getHeight() > 0 ? width * info.getHeight() / info.getWidth() : width;
        holder.thumbnail.setLayoutParams(params);
        Glide.with(context).load(new File(info.getTHUMB_URI())).into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    TemplateInfo clicked = templates.get(adapterPosition);
                    onItemClickListener.onItemClick(adapterPosition, clicked.getWidth() > 0 && clicked.getHeight() > 0
                            ? clicked.getWidth() + ":" + clicked.getHeight() : clicked.getRATIO());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.img_thumb);
        }
    }
}
