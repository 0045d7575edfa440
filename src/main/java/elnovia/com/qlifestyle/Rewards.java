/*
 * Keeps reward caps and running balances in the private "preferences" store, and answers how much
 * of a requested reward may still be granted. Setters write with apply(); the private getters read
 * back with 0 or false as defaults, so an unset cap with an unset balance counts as reached. The
 * daily and monthly periods each have a limit flag, a max and a current balance. A period blocks
 * or trims a grant only while its flag is true, so the setters must fill the store before the
 * checks are meaningful.
 */
package elnovia.com.qlifestyle;

import android.content.Context;
import android.content.SharedPreferences;

public class Rewards {

    /**
     * Every accessor opens the same "preferences" file; apply() updates the in-memory copy at
     * once, so reads in this process see the new value immediately.
     */
    public static void setMaxDailyRewards(Context context, int maxDailyRewards) {
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        preferences.edit().putInt("MAX_DAILY", maxDailyRewards).apply();
    }

    private static int getMaxDailyRewards(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return preferences.getInt("MAX_DAILY", 0);
    }

    public static void setMaxMonthlyRewards(Context context, int maxMothlyRewards) {
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        preferences.edit().putInt("MAX_MONTHLY", maxMothlyRewards).apply();
    }

    private static int getMaxMonthlyRewards(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return preferences.getInt("MAX_MONTHLY", 0);
    }

    /**
     * Reached when the balance is at or above the cap. Example: cap 10 with balance 10 gives
     * remainder 0, so the result is true; with nothing stored, 0 - 0 also gives true.
     */
    public static boolean isDailyMaxReached(Context context) {
        int maxDailyRewards = getMaxDailyRewards(context);
        int currentRewardsBalance = getCurrentDailyRewardsBalance(context);
        int remainder = maxDailyRewards - currentRewardsBalance;
        return remainder <= 0;
    }

    /**
     * Same rule on the monthly keys; the limit flag is not checked here, so callers pair it with
     * isMonthlyRewardsLimited.
     */
    public static boolean isMonthlyMaxReached(Context context) {
        int maxMonthlyRewards = getMaxMonthlyRewards(context);
        int monthlyRewardsBalance = getCurrentMonthlyRewardsBalance(context);
        int remainder = maxMonthlyRewards - monthlyRewardsBalance;
        return remainder <= 0;
    }

    private static int getCurrentMonthlyRewardsBalance(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return preferences.getInt("CURRENT_MONTHLY_REWARDS_BALANCE", 0);
    }

    public static void setIsDailyRewardsLimited(Context context, boolean limited) {
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("IS_DAILY_REWARDS_LIMITED", limited).apply();
    }

    private static boolean isDailyRewardsLimited(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return preferences.getBoolean("IS_DAILY_REWARDS_LIMITED", false);
    }

    private static boolean isMonthlyRewardsLimited(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return preferences.getBoolean("IS_MONTHLY_REWARDS_LIMITED", false);
    }

    public static void setCurrentMonthlyRewardsBalance(Context context, int balance) {
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        preferences.edit().putInt("CURRENT_MONTHLY_REWARDS_BALANCE", balance).apply();
    }

    private static int getCurrentDailyRewardsBalance(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return preferences.getInt("CURRENT_DAILY_REWARDS_BALANCE", 0);
    }

    public static void setCurrentDailyRewardsBalance(Context context, int balance) {
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        preferences.edit().putInt("CURRENT_DAILY_REWARDS_BALANCE", balance).apply();
    }

    /**
     * Writes an overall balance key that is separate from the daily and monthly balance keys.
     */
    public static void setCurrentRewardsBalance(Context context, int balance) {
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        preferences.edit().putInt("CURRENT_REWARDS_BALANCE", balance).apply();
    }

    public static void setIsMonthlyRewardsLimited(Context context, boolean limited) {
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("IS_MONTHLY_REWARDS_LIMITED", limited).apply();
    }

    /**
     * Returns 0 if a limited period is exhausted; otherwise it returns the request trimmed to the
     * smaller remainder among the limited periods. With neither period limited, both remainders
     * stay at Integer.MAX_VALUE, so a request of 25 returns 25.
     */
    public static int getRemainingRewardAllowed(Context context, int requestedRewards) {

        boolean dailyMaxReached = isDailyMaxReached(context);
        boolean dailyRewardsLimited = isDailyRewardsLimited(context);
        // A reached cap only blocks while that period is flagged as limited; a period without the
        // flag passes even when its balance exceeds its max.
        if (dailyMaxReached && dailyRewardsLimited) {
            return 0;
        }

        boolean monthlyMaxReached = isMonthlyMaxReached(context);
        boolean monthlyRewardsLimited = isMonthlyRewardsLimited(context);

        if (monthlyMaxReached && monthlyRewardsLimited) {
            return 0;
        }

        // A period that is not limited does not bound the grant, so its remainder stays at the
        // largest int.
        int dailyRemainder = Integer.MAX_VALUE;
        if (isDailyRewardsLimited(context)) {
            dailyRemainder = getMaxDailyRewards(context) - getCurrentDailyRewardsBalance(context);
        }


        // Past the early returns, every limited period has a remainder of at least 1, so a
        // positive request never produces a grant of 0 or less from here on.
        int monthlyRemainder = Integer.MAX_VALUE;
        if (isMonthlyRewardsLimited(context)) {
            monthlyRemainder = getMaxMonthlyRewards(context) - getCurrentMonthlyRewardsBalance(context);
        }

        // Caps the request at the smaller of the two remainders. Example: daily 10 - 4 = 6 and
        // monthly 50 - 20 = 30, so a request of 8 returns 6 and a request of 4 returns 4.
        if (monthlyRemainder <= dailyRemainder) {
            if (monthlyRemainder >= requestedRewards) {
                return requestedRewards;
            } else {
                return monthlyRemainder;
            }
        } else if (monthlyRemainder > dailyRemainder) {
            if (dailyRemainder >= requestedRewards) {
                return requestedRewards;
            } else {
                return dailyRemainder;
            }
        } else {
            return 0;
        }
    }

    /**
     * True when either limited period has hit its cap; the result does not depend on the order of
     * the two checks.
     */
    public static boolean isRewardsLimitReached(Context context) {
        boolean limited = isMonthlyRewardsLimited(context);
        boolean maxReached = isMonthlyMaxReached(context);
        if (limited && maxReached) {
            return true;
        }
        limited = isDailyRewardsLimited(context);
        maxReached = isDailyMaxReached(context);
        if (limited && maxReached) {
            return true;
        }
        return false;
    }
}
