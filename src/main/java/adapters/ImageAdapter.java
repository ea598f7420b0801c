package adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;

import java.io.File;
import java.util.ArrayList;

import listeners.OnItemActionListener;
import listeners.OnItemClickListener;

/**
 * The grid of saved images in My work, from MediaStore Uris (API 29 and above) or from the
 * files of the folder: a tap on an image opens it, its delete button asks to delete it.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<String> images = new ArrayList<>();
    private final int width;
    private OnItemActionListener<ArrayList<String>, Integer, String, Context> onItemActionListener;
    private OnItemClickListener onItemClickListener;

    public ImageAdapter(Context context, ArrayList<Uri> uris, int width) {
        this.context = context;
        this.width = width;
        for (Uri uri : uris) {
            images.add(uri.toString());
        }
    }

    public ImageAdapter(Context context, File[] files, int width) {
        this.context = context;
        this.width = width;
        for (File file : files) {
            images.add(Uri.fromFile(file).toString());
        }
    }

    /**
     * Told of a delete tap with the shown images, the position, that image's Uri and the context.
     */
    public void setOnItemActionListener(OnItemActionListener<ArrayList<String>, Integer, String, Context> onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }

    /**
     * Told of a tap on an image with its position and its Uri.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.work_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Two images a row: each cell is half the given width, square.
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        params.height = width / 2;
        holder.image.setLayoutParams(params);
        Glide.with(context).load(Uri.parse(images.get(position))).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(adapterPosition, images.get(adapterPosition));
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (onItemActionListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemActionListener.onItemAction(images, adapterPosition, images.get(adapterPosition), context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView delete;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_saved);
            delete = itemView.findViewById(R.id.txt_delete);
        }
    }
}
