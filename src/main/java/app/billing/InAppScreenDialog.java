/*
 * Full-screen dialog offering two subscription plans. When its view is created it registers for
 * connectivity broadcasts, and a broadcast that arrives while connected creates a BillingManager.
 * That manager's onBillingReady callback triggers loading of SKU records cached as JSON in default
 * shared preferences, which fill the price labels. Plan taps switch the highlighted plan, and the
 * pay button starts a purchase for the selected SKU. Purchase completion, errors and the close
 * button are forwarded to the host activity only if it implements InAppListener, and onDestroy
 * releases billing and unregisters the receiver.
 */
package app.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.SkuDetails;
import com.dramelio.thumbnailcreator.thumbnailmaker.AppMainApplication;
import com.dramelio.thumbnailcreator.thumbnailmaker.R;
import com.dramelio.thumbnailcreator.thumbnailmaker.baseactivity.BaseActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

public class InAppScreenDialog extends DialogFragment implements BillingCallbacks, View.OnClickListener {

    LinearLayout payLayout;
    ImageView closeButton;
    BillingManager billingHelper;
    RelativeLayout yearLayout;
    RelativeLayout monthLayout;
    TextView yearPriceText;
    TextView monthPriceText;
    TextView payText;
    /**
     * Plan code checked by the pay button: 1 buys monthSku and 4 buys yearSku, with 1 as the
     * starting selection.
     */
    int selectedPlan = 1;
    /**
     * Both stay null until loadSkuDetails finds matching records, and until then a pay tap does
     * nothing.
     */
    private SkuDetailsRecord yearSku, monthSku;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts also arrive on disconnects; only a connected state leads to billing
            // setup, and each such broadcast builds a new BillingManager.
            if (ConnectivityReceiver.isNetworkConnected()) {
                // network connected, init billing
                BaseActivity.log("InAppScreenFragmentDialog","Network Connected");
                initBilling();
            }
        }
    };

    private void initBilling() {
        billingHelper = new BillingManager(AppMainApplication.getInstance(), this);
    }

    private void startPurchase(SkuDetailsRecord sku) {
        SkuDetails skuDetails = null;
        try {
            // The record's subtitle field is used as the SkuDetails JSON; if it does not parse,
            // JSONException is caught and no purchase flow starts.
            skuDetails = new SkuDetails(sku.subtitle);
            billingHelper.purchaseSubscription(getActivity(), skuDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface InAppListener {
        public void onPurchaseComplete();

        public void onClose();
    }

    private void resetPlanBackgrounds() {
        monthLayout.setBackgroundResource(R.drawable.rounded_button_inapp_2);
        yearLayout.setBackgroundResource(R.drawable.rounded_button_inapp_2);
    }

    private void loadSkuDetails() {
        // Prices can only load after a connected broadcast has created billingHelper.
        if (billingHelper != null) {
            try {

                PreferencesHelper appPrefs = new PreferencesHelper(AppMainApplication.getInstance());
                Gson gson = new Gson();
                Type listType = new TypeToken<List<SkuDetailsRecord>>() {
                }.getType();

                String json = appPrefs.getPrefs().getString("billingSkuDetailsList", "");
                // The empty default means no list was cached, so the labels keep their layout
                // text.
                if(json.equals(""))
                {
                    return;
                }
                List<SkuDetailsRecord> skuList = gson.fromJson(json,listType);

                if (skuList != null && skuList.size() > 0) {
                    // The "thumbnail_one_week" record also fills the pay text, since plan 1 is
                    // selected at start. If an id appears twice, the last record wins.
                    for (SkuDetailsRecord sku : skuList) {
                        if (sku.getSku().equals("thumbnail_one_week")) {
                            monthSku = sku;
                            monthPriceText.setText("" + sku.getPrice());
                            payText.setText("" + monthSku.getPrice());
                        }
                        if (sku.getSku().equals("thumbnail_one_year")) {
                            yearPriceText.setText("" + sku.getPrice());
                            yearSku = sku;
                        }
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static InAppScreenDialog newInstance() {
        InAppScreenDialog f = new InAppScreenDialog();
        return f;
    }

    /**
     * Null while detached or when the host activity does not implement InAppListener, so callers
     * must null-check.
     */
    private InAppListener getListener() {
        if (getActivity() == null)
            return null;
        if (getActivity() instanceof InAppListener)
            return (InAppListener) getActivity();
        return null;
    }

    private void bindViews(View v) {
        monthLayout = (RelativeLayout) v.findViewById(R.id.rl_1_month);
        yearLayout = (RelativeLayout) v.findViewById(R.id.rl_1_year);
        monthPriceText = (TextView) v.findViewById(R.id.txt1_month);
        yearPriceText = (TextView) v.findViewById(R.id.txt1_year);
        payLayout = (LinearLayout) v.findViewById(R.id.rl_pay);
        payText = (TextView) v.findViewById(R.id.txt_pay);

        closeButton = (ImageView) v.findViewById(R.id.img_close);
        // All four clickable views share onClick, which tells them apart by id.
        closeButton.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
    }

    @Override
    public void showError(String message) {
        BaseActivity.log("InAppScreenFragmentDialog",message);
        // The error text is only logged; the host is asked to close the dialog.
        if (getListener() != null) {
            getListener().onClose();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_close:
                if (getListener() != null) {
                    getListener().onClose();
                }
                break;
            case R.id.rl_1_month:

                resetPlanBackgrounds();
                monthLayout.setBackgroundResource(R.drawable.rounded_button_inapp_1);
                // Before the SKUs have loaded, the pay text keeps its previous value, but the
                // selection still changes.
                if (monthSku !=null)
                    payText.setText(""+monthSku.getPrice());
                selectedPlan = 1;
                break;
            case R.id.rl_1_year:
                resetPlanBackgrounds();
                yearLayout.setBackgroundResource(R.drawable.rounded_button_inapp_1);
                if (yearSku !=null)
                    payText.setText(""+yearSku.getPrice());
                selectedPlan = 4;
                break;
            case R.id.rl_pay:
                // Any plan value other than 1 or 4 makes the pay tap do nothing.
                switch (selectedPlan) {
                    case 1:
                        if (monthSku != null) {
                            startPurchase(monthSku);
                        }
                        break;
                    case 4:
                        if (yearSku != null) {
                            startPurchase(yearSku);
                        }
                        break;
                }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_in_app_screen, container, false);

        // Registered with the fragment's context and unregistered in onDestroy with the activity.
        ConnectivityReceiver.registerConnectivityReceiver(getContext(),networkReceiver);
        bindViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Still null if no connected broadcast arrived, so there is nothing to release.
        if(billingHelper != null) {
            billingHelper.destroy();
        }
        ConnectivityReceiver.unregisterConnectivityReceiver(getActivity(), networkReceiver);
    }

    @Override
    public void onBillingReady(boolean connected) {
        // When the connection fails, prices stay unloaded and purchases stay disabled.
        if (connected) {
            loadSkuDetails();
        }
    }

    @Override
    public void onPurchaseComplete(String orderId) {

        // The orderId is not passed to the host.
        if (getListener() != null)
            getListener().onPurchaseComplete();
    }
}
