/*
 * Shows a list of verification results in a RecyclerView, one JSON object per row, with the newest
 * on top. onCreateViewHolder inflates a row, and ResultsHolder fills it from the JSON: the selfie,
 * the name, and status lines for liveness and face match, each with an icon. Tapping a row opens
 * its details through ResultClickListener. When SwipeCallback reports a swipe, the row is removed,
 * the LandingPresenter gets the shortened list through onResultRemoved, and then the removal is
 * animated.
 */
package co.belrabex.onboard.modules.landingscreen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import co.belrabex.onboard.R;
import co.belrabex.onboard.modules.landingscreen.LandingPresenter;
import co.belrabex.onboard.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeCallback.ItemDismissListener{
  /**
   * Every element must be a JSONObject because onBindViewHolder casts it. setItems replaces this
   * list, and addResult and removeItem change it in place.
   */
  public List<Object> items;
  private final LayoutInflater inflater;
  Context context;
  /**
   * This must be set through setResultListener before any row is removed, because removeItem calls
   * it.
   */
  LandingPresenter resultListener;

  public ResultsAdapter(Context context) {
    this.context = context;
      inflater =
              (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.items = new ArrayList<>();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only result rows are removed. The position is read from the holder at this moment, not
        // taken from the passed argument.
        if (viewHolder instanceof ResultsHolder) {
            removeItem(viewHolder.getAdapterPosition());
        }
    }

    public static class ResultsHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.selfie_field)
        TextView selfieField;
        @BindView(R.id.liveness_field)
        TextView livenessField;
        @BindView(R.id.face_image)
        ImageView selfieImage;
        @BindView(R.id.view_background)
        View viewBackground;
        @BindView(R.id.view_foreground)
        View viewForeground;

        public ResultsHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Picks the row icon. An error counts only when the check did not pass, so a verified
         * result shows the tick even when an error flag is present. The match flag does not change
         * the icon.
         */
        private int getStatusIcon(boolean verified, boolean isError, boolean match) {
            int icon;
            if (isError && !verified) {
                icon = R.drawable.ic_yellow_failed;
            } else if (verified) {
                icon = R.drawable.ic_matched_tick;
            } else {
                icon = R.drawable.ic_match_failed_exclamation;
            }
            return icon;
        }

        /**
         * Checks in the same order as the icon, but match separates a full pass from a plain one.
         * Example: verified true, error true and match true give Successful. Verified false with
         * an error gives Error. Verified false with no error gives Failed.
         */
        private String getStatusText(boolean verified, boolean isError, boolean match) {
            String status;
            if (isError && !verified) {
                status = "Error";
            } else if (verified && match) {
                status = "Successful";
            } else if (verified) {
                status = "Verified";
            } else {
                status = "Failed";
            }
            return status;
        }

        /**
         * Fills the row from the JSON keys. A JSON exception is printed and stops binding at that
         * point, so the fields after it keep what the recycled view showed before.
         */
        public void bind(Context context, JSONObject item) {
            try {
                if (item.has("selfie_path")) {
                    Utils.loadImage(context, item.getString("selfie_path"), selfieImage);
                } else {
                    // Clearing the image stops a recycled row from keeping an earlier result's
                    // selfie.
                    Glide.with(context).clear(selfieImage);
                }
                if (item.has("name")) {
                    userName.setVisibility(View.VISIBLE);
                    userName.setText(item.getString("name"));
                } else {
                    userName.setVisibility(View.GONE);
                }

                // A check passes only when its key exists and is true. A missing key counts as not
                // passed.
                boolean isSelfieVerified = false;
                boolean isLiveVerified = false;
                if (item.has("live") && item.getBoolean("live")) {
                    isLiveVerified = true;
                }
                if (item.has("isSelfieVerified") && item.getBoolean("isSelfieVerified")) {
                    isSelfieVerified = true;
                }
                // The error flag is whether has_live_error is present, whatever its value.
                // Liveness is passed with match false, so its text can read Verified but never
                // Successful.
                livenessField.setCompoundDrawablesWithIntrinsicBounds(getStatusIcon(isLiveVerified, item.has("has_live_error"), false), 0, 0, 0);
                // Liveness is always shown. Face match is left blank for a liveness-only result.
                if (!item.optBoolean("only_liveness")) {
                    // With match true, a verified face reads Face Match Successful. A face that is
                    // not verified and has no has_face_error key reads Face Match Failed.
                    selfieField.setCompoundDrawablesWithIntrinsicBounds(getStatusIcon(isSelfieVerified, item.has("has_face_error"), true), 0, 0, 0);
                    selfieField.setText("Face Match " + getStatusText(isSelfieVerified, item.has("has_face_error"), true));
                } else {
                    selfieField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    selfieField.setText("");
                }
                livenessField.setText("Liveness " + getStatusText(isLiveVerified, item.has("has_live_error"), false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast throws if the item is not a JSONObject.
        JSONObject item = (JSONObject) items.get(position);
        ResultsHolder resultsHolder = (ResultsHolder) holder;
        resultsHolder.bind(context, item);
        // A new listener is set on every bind, so a recycled row opens the result it shows now.
        resultsHolder.itemView.setOnClickListener(new ResultClickListener(this, item));
    }

    public void setResultListener(LandingPresenter resultListener) {
        this.resultListener = resultListener;
    }

    public void setItems(List<Object> items) {
        // The given list is kept as it is, not copied, so the caller's list changes with later
        // additions and removals.
        this.items = items;
        notifyDataSetChanged();
    }

    public void addResult(JSONObject result) {
        // Inserting at index 0 keeps the newest result on top.
        this.items.add(0, result);
        notifyItemInserted(0);
    }

    public void removeItem(int position) {
        // The item is removed before the listener is called, so onResultRemoved gets the list
        // without it and the index it had. The adapter is notified last.
        items.remove(position);
        resultListener.onResultRemoved(items, position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the row itself.
        return new ResultsHolder(inflater.inflate(R.layout.item_api_landing, parent, false));
    }
}
