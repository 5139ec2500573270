package com.obmemex.corporate1o1o.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.PicassoProvider;
import com.obmemex.corporate1o1o.helper.entity.ENewsLetter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * List adapter for e-newsletter rows. setLetters replaces the whole backing list, treating null as
 * empty, and notifies the list. getView inflates a row or reuses one, caching its title, date and
 * image views in a holder stored as the row's tag. Each row shows the letter's title, its date
 * formatted by the shared ClnEnv instance, and its image loaded through the app's Picasso
 * instance.
 */
public class ENewsLetterAdapter extends ArrayAdapter<ENewsLetter> {

    private Context context;
    private ClnEnv clnEnv;

    public ENewsLetterAdapter(Context context) {
        // The resource id is 0 because getView inflates its own row layout instead of letting
        // ArrayAdapter create rows.
        super(context, 0, new ArrayList<ENewsLetter>());
        this.context = context;
        // The instance is fetched once here, so each row can format its date without looking it up
        // again.
        this.clnEnv = ClnEnv.getInstance(context);
    }

    public void setLetters(ENewsLetter[] letters) {
        clear();
        if (letters != null) {
            addAll(Arrays.asList(letters));
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ENewsLetter letter = getItem(position);

        LetterViewHolder holder;
        // A null convertView means no row is offered for reuse, so a new one is inflated with the
        // parent for layout params but not attached to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_enewsletter, parent, false);
            holder = new LetterViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.titleView);
            holder.dateView = (TextView) convertView.findViewById(R.id.dateTextView);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            // A reused row already carries its holder as its tag, so no findViewById lookups are
            // repeated.
            holder = (LetterViewHolder) convertView.getTag();
        }

        holder.titleView.setText(letter.getTitle());
        holder.dateView.setText(clnEnv.formatCommonDateString(letter.getDate()));
        // A letter with no image clears the row's picture and any load still pending for it.
        if (letter.getImage() != null) {
            // Picasso replaces any earlier request for the same ImageView, so a late image for the
            // letter this row showed before does not land here.
            PicassoProvider.getPicasso(context).load(letter.getImage()).into(holder.imageView);
        } else {
            PicassoProvider.getPicasso(context).cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }

        return convertView;
    }

    private static class LetterViewHolder {
        TextView titleView;
        TextView dateView;
        ImageView imageView;
    }

}
