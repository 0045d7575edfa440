/*
 * Holds a single package-private BaseFragment reference with no methods.
 */
package elnovia.com.qlifestyle.user.presenter;

import elnovia.com.qlifestyle.base.BaseFragment;

public class SplassScreenPresnter {
    BaseFragment baseFragment;
}
