/*
 * Holds a LoginFragment, a BaseFragment and a private access token that starts as an empty string.
 */
package elnovia.com.qlifestyle.user.presenter;

import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.user.view.LoginFragment;

public class LoginPresenter {
    LoginFragment loginFragment;

    BaseFragment baseFragment;
    private String accessToken = "";

    public void autoLogin() {
    }

    public void getNewToken() {

    }
}
