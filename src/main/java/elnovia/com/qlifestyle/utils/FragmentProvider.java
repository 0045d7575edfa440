/*
 * Builds a new fragment from a plain name string and attaches a Bundle as its arguments. Callers
 * can then open screens by name without depending on the concrete fragment types. Each call
 * creates a new instance, and names that are not listed give null.
 */
package elnovia.com.qlifestyle.utils;

import android.os.Bundle;

import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.history.view.AddTestimonialFragment;
import elnovia.com.qlifestyle.history_detail.view.HistoryDetailFragment;
import elnovia.com.qlifestyle.menu.view.AppFeedbackFragment;
import elnovia.com.qlifestyle.menu.view.BuyTopUpFragment;
import elnovia.com.qlifestyle.menu.view.ConfirmVoucherActivityFragment;
import elnovia.com.qlifestyle.menu.view.ConfirmVoucherCarFragment;
import elnovia.com.qlifestyle.menu.view.ConfirmVoucherFragment;
import elnovia.com.qlifestyle.menu.view.CreditFragment;
import elnovia.com.qlifestyle.menu.view.RewardFragment;
import elnovia.com.qlifestyle.menu.view.SavingDollarFragment;
import elnovia.com.qlifestyle.menu.view.SendMailFragment;
import elnovia.com.qlifestyle.menu.view.SupportCustomerFragment;
import elnovia.com.qlifestyle.menu.view.WebsiteFragment;
import elnovia.com.qlifestyle.product.view.CategoryFragment;
import elnovia.com.qlifestyle.product.view.ItineraryFragment;
import elnovia.com.qlifestyle.product.view.RecommendFragment;
import elnovia.com.qlifestyle.tempurary.view.ProductDetailFragment;
import elnovia.com.qlifestyle.tempurary.view.ShareFragment;
import elnovia.com.qlifestyle.user.view.ForgotFragment;
import elnovia.com.qlifestyle.user.view.LoginFragment;
import elnovia.com.qlifestyle.user.view.RegisterFragment;

public class FragmentProvider {

    /**
     * A null Bundle is replaced with an empty one, so every fragment that is returned has non-null
     * arguments.
     */
    public static BaseFragment getFragmentNewInstance(String className, Bundle mBundle) {
        if (mBundle == null)
            mBundle = new Bundle();
        BaseFragment baseFragment = null;
        // A switch on a String compares labels with equals, so matching is exact and
        // case-sensitive. A null className throws NullPointerException. There are 21 labels, and
        // each one equals the simple class name of the fragment it creates. A caller can therefore
        // pass X.class.getSimpleName(). Renaming a fragment class without changing its label
        // breaks that lookup.
        switch (className) {

            case "LoginFragment":
                baseFragment = new LoginFragment();
                break;

            case "RewardFragment":
                baseFragment = new RewardFragment();
                break;

            case "CreditFragment":
                baseFragment = new CreditFragment();
                break;

            case "SavingDollarFragment":
                baseFragment = new SavingDollarFragment();
                break;

            case "BuyTopUpFragment":
                baseFragment = new BuyTopUpFragment();
                break;

            case "AppFeedbackFragment":
                baseFragment = new AppFeedbackFragment();
                break;

            case "SupportCustomerFragment":
                baseFragment = new SupportCustomerFragment();
                break;

            case "WebsiteFragment":
                baseFragment = new WebsiteFragment();
                break;

            case "ProductDetailFragment":
                baseFragment = new ProductDetailFragment();
                break;

            case "RegisterFragment":
                baseFragment = new RegisterFragment();
                break;

            case "ShareFragment":
                baseFragment = new ShareFragment();
                break;

            case "HistoryDetailFragment":
                baseFragment = new HistoryDetailFragment();
                break;

            case "ForgotFragment":
                baseFragment = new ForgotFragment();
                break;

            case "AddTestimonialFragment":
                baseFragment = new AddTestimonialFragment();
                break;

            case "SendMailFragment":
                baseFragment = new SendMailFragment();
                break;

            // The three ConfirmVoucher labels are separate exact strings. One name never matches
            // another by prefix.
            case "ConfirmVoucherFragment":
                baseFragment = new ConfirmVoucherFragment();
                break;

            case "CategoryFragment":
                baseFragment = new CategoryFragment();
                break;

            case "ConfirmVoucherCarFragment":
                baseFragment = new ConfirmVoucherCarFragment();
                break;

            case "ConfirmVoucherActivityFragment":
                baseFragment = new ConfirmVoucherActivityFragment();
                break;

            case "RecommendFragment":
                baseFragment = new RecommendFragment();
                break;

            case "ItineraryFragment":
                baseFragment = new ItineraryFragment();
                break;
        }


        // Arguments are set only on a matched fragment. An unknown name returns null with the
        // Bundle unused.
        if (baseFragment != null) {
            baseFragment.setArguments(mBundle);
        }

        // Callers must handle null for names that are not listed here.
        return baseFragment;

    }
}
