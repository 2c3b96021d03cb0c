/*
 * Builds the full URL strings for the wallet endpoints: accounts, banks, balance and history,
 * top-ups, product lists and purchases, and the pln inquiry and purchase. Every endpoint hangs off
 * the wallet base except topUpAmount, which uses a separate top-up host. Methods keep no state,
 * parse their base anew on each call and can be called in any order.
 */
package id.onex.hospitaldriver.util;

import android.net.Uri;

public class APIWallet {

    /**
     * Both bases are fixed at class load from system properties, falling back to the defaults when
     * a property is unset.
     */
    private static final String BASE_URL = System.getProperty("wallet.api.url", "https://payments.example/api");
    private static final String BASE_URL_ONEX = System.getProperty("wallet.topup.url", "https://topup.example");


    public String city(){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("Account")
                .appendPath("city_list")
                .build().toString();
    }

    public String create(){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("Account")
                .appendPath("create")
                .build().toString();
    }

    /**
     * appendQueryParameter encodes the value, so the phone number is sent as ?phone=...;
     * walletHistory sends the same kind of value under the key phone_number instead.
     */
    public String balance(String phoneNumber){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("Account")
                .appendPath("balance")
                .appendQueryParameter("phone", phoneNumber)
                .build().toString();
    }

    public String bankList(){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("Bank")
                .appendPath("list")
                .build().toString();
    }

    public String topUpAmount() {
        return Uri.parse(BASE_URL_ONEX).buildUpon()
                .appendPath("get-topup.php")
                .build().toString();
    }

    public String topUp(){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("Transaction")
                .appendPath("top_up_balance")
                .build().toString();
    }

    public String walletHistory(String phoneNumber){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("Transaction")
                .appendPath("list")
                .appendQueryParameter("phone_number", phoneNumber)
                .build().toString();
    }

    public String paymentCategory(){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("Transaction")
                .appendPath("category_list")
                .build().toString();
    }

    public String operator(){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("Product")
                .appendPath("product_category_list")
                .build().toString();
    }

    /**
     * The int id is turned into text, so product(5, "data") yields
     * .../Product/list?product_category_id=5&product_type=data, with the query keys in this order.
     */
    public String product(int operatorId, String productType){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("Product")
                .appendPath("list")
                .appendQueryParameter("product_category_id", String.valueOf(operatorId))
                .appendQueryParameter("product_type", productType)
                .build().toString();
    }

    public String payPulsaData(){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("Transaction")
                .appendPath("product_purchase")
                .build().toString();
    }

    /**
     * Same listing path as product, but with product_type fixed to pln and no category id.
     */
    public String plnProduct(){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("Product")
                .appendPath("list")
                .appendQueryParameter("product_type", "pln")
                .build().toString();
    }

    public String plnInquiry(){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("Transaction")
                .appendPath("pln_inquiry")
                .build().toString();
    }

    public String payPln(){
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath("Transaction")
                .appendPath("pln_purchase")
                .build().toString();
    }
}
