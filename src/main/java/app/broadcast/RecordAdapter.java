/*
 * Binds a list of SamlProvider items to RecyclerView rows, showing a row only when the provider is
 * flagged for parents, with its decoded icon and title. onCreateViewHolder inflates each row and
 * RecordHolder looks up its three views once, so bindRecord can reuse them for every position.
 * Tapping a row opens a SamlLoginDialog for that row's provider, sized to a share of the display
 * chosen by the device's screen size.
 */
package app.broadcast;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JallaVex.ParentVUE.LoginActivity;

import app.schedule.AppUtils;

import resources.LayoutIds;
import resources.ResourceIds;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter {

    LoginActivity activity;
    /**
     * Each element is cast to SamlProvider in bindRecord, so the list must hold only that type.
     */
    List items;

    public RecordAdapter(LoginActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int posPosition) {
        bindRecord((RecordHolder) holder, posPosition);
    }

    public void bindRecord(RecordHolder viewHolder, int pos) {
        // Marked final so the click listener created below can capture the provider for this
        // position.
        final SamlProvider provider = (SamlProvider) items.get(pos);

        // Both branches set the row's visibility because holders are recycled; a row hidden for
        // one provider must become visible again when it is reused for another.
        if (provider.isShowForParents() == true) {
            viewHolder.layout.setVisibility(View.VISIBLE);

            String iconPath = provider.getLoginIconPath();
            // The icon string holds Base64 image data rather than a path; it is decoded with the
            // default flags and turned into a bitmap. If the bytes are not a valid image,
            // BitmapFactory returns null and the view shows no image.
            if (iconPath != null && !iconPath.equalsIgnoreCase("")) {
                byte[] outImg = Base64.decode(iconPath, 0);
                Bitmap bmp = BitmapFactory.decodeByteArray(outImg, 0, outImg.length);
                viewHolder.logoView.setImageBitmap(bmp);
                viewHolder.logoView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned
                // whether or not a provider has an icon.
                viewHolder.logoView.setVisibility(View.INVISIBLE);
            }

            viewHolder.nameView.setText(provider.getLoginTitle());
        } else {
            viewHolder.layout.setVisibility(View.GONE);
        }

        // The listener is attached on every bind, replacing the one from the holder's previous
        // position, so a tap always opens the provider currently shown.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Point size = new Point();

                Dialog dialog = new SamlLoginDialog(activity, provider);
                dialog.setContentView(LayoutIds.saml_login);
                activity.getWindowManager().getDefaultDisplay().getSize(size);

                // Smaller screens get a larger share of the display
                if (AppUtils.getScreenSizeInches(activity) < 7) {
                    dialog.getWindow().setLayout((int) (size.x - (size.x * 0.1)), (int) (size.y - (size.y * 0.1)));
                } else {
                    dialog.getWindow().setLayout((int) (size.x - (size.x * 0.3)), (int) (size.y - (size.y * 0.3)));
                }

                // Touching outside the dialog closes it, the same as the cancel button.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View child = inflater.inflate(LayoutIds.saml_record, parent, false);
        return new RecordHolder(child);
    }

    /**
     * Caches the row's container, icon and title views so binding does not search the layout on
     * each scroll.
     */
    public class RecordHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        ImageView logoView;
        TextView nameView;

        public RecordHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(ResourceIds.l_SAMLRecord);
            logoView = (ImageView) itemView.findViewById(ResourceIds.iv_SAMLRecordLogo);
            nameView = (TextView) itemView.findViewById(ResourceIds.tv_SAMLRecordName);
        }
    }

}
