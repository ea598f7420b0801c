/*
 * Binds a list of font file names and shows each name without its extension, in its own typeface.
 * The adapter keeps one selected position. A tap moves it, refreshes the previous and the tapped
 * row, then calls the optional action listener with the whole list, the position, the name and the
 * activity.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dramelio.thumbnailcreator.thumbnailmaker.R;

import java.util.ArrayList;

import listeners.OnItemActionListener;
import startup.AppStartup;

/**
 * Font row of the editors: each item shows its font file name (without the extension) drawn in
 * that font. A tap marks the item and reports (list, position, font file name, activity).
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    private final Activity activity;
    private final ArrayList<String> fonts;
    private OnItemActionListener<ArrayList<String>, Integer, String, Activity> itemActionListener;
    /**
     * -1 means nothing is selected; once set, the previous position is redrawn whenever another
     * item is tapped.
     */
    private int selectedPosition = -1;

    public FontAdapter(Activity activity, ArrayList<String> fonts) {
        this.activity = activity;
        this.fonts = fonts;
    }

    public void setOnItemActionListener(OnItemActionListener<ArrayList<String>, Integer, String, Activity> listener) {
        this.itemActionListener = listener;
    }

    @NonNull
    @Override
    public FontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FontHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.edtools_font_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FontHolder holder, int position) {
        String fontName = fonts.get(position);
        int dot = fontName.lastIndexOf('.');
        // The name is cut at its last dot only when that dot is not the first character:
        // "Roboto-Bold.ttf" shows "Roboto-Bold", while ".ttf" or a name with no dot shows
        // unchanged.
        holder.fontText.setText(dot > 0 ? fontName.substring(0, dot) : fontName);
        holder.fontText.setTypeface(AppStartup.getTypeface(activity, fontName));
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                int previous = selectedPosition;
                selectedPosition = pos;
                // Tapping the item that is already selected notifies the same row twice and still
                // reports it to the listener.
                if (previous >= 0) {
                    notifyItemChanged(previous);
                }
                notifyItemChanged(pos);
                // The listener is optional; without it a tap only moves the selection.
                if (itemActionListener != null) {
                    itemActionListener.onItemAction(fonts, pos, fonts.get(pos), activity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        final TextView fontText;

        FontHolder(View itemView) {
            super(itemView);
            fontText = itemView.findViewById(R.id.txt_font);
        }
    }
}
