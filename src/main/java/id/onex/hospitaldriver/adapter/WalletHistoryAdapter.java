/*
 * Lists wallet history entries with their amount, category, date and status, and shows a dialog
 * describing an entry when it is tapped. The dialog text depends on which related object the entry
 * carries: a product, a bank, or neither.
 */
package id.onex.hospitaldriver.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.onex.hospitaldriver.R;
import id.onex.hospitaldriver.model.wallet.WalletHistory;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<WalletHistory> historyList;

    public WalletHistoryAdapter(Context context, ArrayList<WalletHistory> histories) {
        mContext = context;
        historyList = histories;
    }

    @NonNull
    @Override
    public WalletHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_history_wallet_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WalletHistoryAdapter.ViewHolder holder, int position) {
        WalletHistory walletHistory = historyList.get(position);
        // Uses no fraction digits and groups every three digits with the default locale's
        // separator, so 1500000 shows as 1,500,000 in an English locale and any fraction is
        // rounded away.
        NumberFormat formatter = new DecimalFormat("#,###");
        // The formatted string is reused in the dialog, so the list and the dialog show the same
        // amount.
        String nominal = formatter.format(walletHistory.getNominal());
        holder.mNominal.setText(nominal);
        holder.mCategory.setText(walletHistory.getCategory());
        holder.mDate.setText(walletHistory.getDate());
        holder.mStatus.setText(walletHistory.getStatus());
        holder.itemView.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // The category must be non-null here, because it is upper-cased for the title.
            builder.setTitle(walletHistory.getCategory().toUpperCase());
            // Product takes priority over bank, so an entry with both is described as a purchase.
            // The text is the upper-cased type and the product name, then the amount, date and
            // status on separate lines.
            if (walletHistory.getProduct() != null) {
                builder.setMessage(walletHistory.getProduct().getType().toUpperCase() + " " + walletHistory.getProduct().getName() + "\n" + nominal + "\n" + walletHistory.getDate() + "\nStatus " + walletHistory.getStatus());
            } else if (walletHistory.getBank() != null) {
                builder.setMessage("Isi ulang E-Wallet melalui " + walletHistory.getBank().getBankName() + " \n" + nominal + "\n" + walletHistory.getDate() + "\nStatus " + walletHistory.getStatus());
            } else {
                builder.setMessage("Buat Pengiriman" + " \n" + nominal + "\n" + walletHistory.getDate() + "\nStatus " + walletHistory.getStatus());
            }
            // The single button only dismisses the dialog, which stays cancelable by Back because
            // setCancelable is not called on this builder.
            builder.setPositiveButton("Close".toUpperCase(), (dialogInterface, i) ->
                    dialogInterface.dismiss());
            builder.show();
        });
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mNominal;
        private final TextView mCategory;
        private final TextView mDate;
        private final TextView mStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mNominal = itemView.findViewById(R.id.tv_transaction_nominal);
            mCategory = itemView.findViewById(R.id.tv_transaction_category);
            mDate = itemView.findViewById(R.id.tv_transaction_date);
            mStatus = itemView.findViewById(R.id.tv_transaction_status);
        }
    }
}
