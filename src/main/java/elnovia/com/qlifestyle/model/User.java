/*
 * Holds one account's data, as read from or sent as JSON. Each @JsonField name is the key that the
 * User mapper reads and writes through the getters and setters. Most String fields start as "", so
 * a new User serializes them as empty strings. Fields with no initial value start as null and are
 * left out of the output. toString renders the object as JSON, and isFirstTime derives its result
 * partly from tncCheck.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@JsonObject
public class User{

    public static final String PC = "pc";
    public static final String IR = "ir";

    /**
     * The annotation name, not the Java field name, is the JSON key. Parsing a JSON null for any
     * of these String fields stores null over the "" default.
     */
    @JsonField(name = "ContractNumber")
    private String ContractNumber = "";
    @JsonField(name = "CurrentPointBalance")
    private int CurrentPointBalance;
    @JsonField(name = "DateCreated")
    private String DateCreated = "";
    @JsonField(name = "Email")
    private String Email = "";
    @JsonField(name = "ExpirationDate")
    private String ExpirationDate = "";
    @JsonField(name = "LimitDailyRewards")
    private int LimitDailyRewards;
    @JsonField(name = "LimitMonthlyRewards")
    private int LimitMonthlyRewards;
    @JsonField(name = "MaxDailyRewards")
    private int MaxDailyRewards;
    @JsonField(name = "MaxMonthlyRewards")
    private int MaxMonthlyRewards;
    @JsonField(name = "OtherID")
    private String OtherID = "";
    @JsonField(name = "Reason")
    private String Reason = "";
    @JsonField(name = "Status")
    private String Status = "";
    /**
     * TNCIR and TNCPC, like dataMsg and dataUrl, start as null, so serialize omits them until they
     * are set.
     */
    @JsonField(name = "TNCIR")
    private String TNCIR;
    @JsonField(name = "TNCPC")
    private String TNCPC;
    @JsonField(name = "UserID")
    private int UserID;
    @JsonField(name = "VacationClubId")
    private int VacationClubId;
    @JsonField(name = "message")
    private String dataMsg;
    @JsonField(name = "url")
    private String dataUrl;

    public String getNewFormatExpiredDate() {
        return newFormatExpiredDate;
    }

    public void setNewFormatExpiredDate(String newFormatExpiredDate) {
        this.newFormatExpiredDate = newFormatExpiredDate;
    }

    public String getNewReformatExpiredDate() {
        return newReformatExpiredDate;
    }

    public void setNewReformatExpiredDate(String newReformatExpiredDate) {
        this.newReformatExpiredDate = newReformatExpiredDate;
    }

    @JsonField(name = "newFormatExpiredDate")
    private String newFormatExpiredDate = "";

    @JsonField(name = "newReformatExpiredDate")
    private String newReformatExpiredDate = "";

    @JsonField(name = "tokenLogin")
    private String tokenLogin = "";

    @JsonField(name = "passWord")
    private String passWord = "";

    /**
     * A new User always has a non-null PrimaryPerson, but after parsing this holds whatever the
     * nested mapper returned for the "PrimaryPerson" key.
     */
    @JsonField(name = "PrimaryPerson")
    private PrimaryPerson primaryPerson = new PrimaryPerson();

    /**
     * Starts as an empty list, but parsing a non-array "all_date" value sets it to null, so
     * readers of getAllDate must allow for null.
     */
    @JsonField(name = "all_date")
    private List<String> allDate = new ArrayList<>();

    @JsonField(name = "date_index")
    private int dateIndex;

    @JsonField(name = "date_reward")
    private int dateReward;

    @JsonField(name = "savingBalance")
    private String savingBalance = "";

    @JsonField(name = "type_login")
    private String type = "";

    public PrimaryPerson getPrimaryPerson() {
        return primaryPerson;
    }

    public void setPrimaryPerson(PrimaryPerson primaryPerson) {
        this.primaryPerson = primaryPerson;
    }

    public String getContractNumber() {
        return ContractNumber;
    }

    public void setContractNumber(String contractNumber) {
        ContractNumber = contractNumber;
    }

    public int getCurrentPointBalance() {
        return CurrentPointBalance;
    }

    public void setCurrentPointBalance(int currentPointBalance) {
        CurrentPointBalance = currentPointBalance;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String dateCreated) {
        DateCreated = dateCreated;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getExpirationDate() {
        return ExpirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        ExpirationDate = expirationDate;
    }

    public String getOtherID() {
        return OtherID;
    }

    public void setOtherID(String otherID) {
        OtherID = otherID;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public int getVacationClubId() {
        return VacationClubId;
    }

    public void setVacationClubId(int vacationClubId) {
        VacationClubId = vacationClubId;
    }

    public String getTokenLogin() {
        return tokenLogin;
    }

    public void setTokenLogin(String tokenLogin) {
        this.tokenLogin = tokenLogin;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public List<String> getAllDate() {
        return allDate;
    }

    public void setAllDate(List<String> allDate) {
        this.allDate = allDate;
    }

    public int getDateIndex() {
        return dateIndex;
    }

    public void setDateIndex(int dateIndex) {
        this.dateIndex = dateIndex;
    }

    public int getDateReward() {
        return dateReward;
    }

    public void setDateReward(int dateReward) {
        this.dateReward = dateReward;
    }

    public String getSavingBalance() {
        return savingBalance;
    }

    public void setSavingBalance(String savingBalance) {
        this.savingBalance = savingBalance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Once tncCheck is 1 this sets firstTime to true for good, and setting tncCheck back to 0
     * later does not undo it. For example, with firstTime false and tncCheck 1, the call returns
     * true and stores true. With tncCheck 0 it returns the stored flag unchanged.
     */
    public boolean isFirstTime() {
        if (getTncCheck() == 1) {
            firstTime = true;
        }
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    /**
     * Defaults to true, so a User parsed from JSON without a "first_time" key reports true.
     */
    @JsonField(name = "first_time")
    private boolean firstTime = true;

    /**
     * Returns the JSON text from the User mapper, or "" if serializing throws an IOException,
     * after printing its stack trace. Since serializing calls isFirstTime, printing a User can
     * change firstTime.
     */
    @Override
    public String toString() {
        String userStr = "";
        try {
            userStr = LoganSquare.serialize(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return userStr;
    }

    public String getTNCIR() {
        return TNCIR;
    }

    public void setTNCIR(String tncir) {
        this.TNCIR = tncir;
    }

    public String getTNCPC() {
        return TNCPC;
    }

    public void setTNCPC(String tncpc) {
        this.TNCPC = tncpc;
    }

    public int getTncCheck() {
        return tncCheck;
    }

    public void setTncCheck(int tncCheck) {
        this.tncCheck = tncCheck;
    }

    /**
     * A value of 1 makes isFirstTime return true and store it, whatever firstTime held before.
     * Other values leave firstTime as it is.
     */
    @JsonField(name = "tnc_check")
    private int tncCheck;

    @JsonField(name = "dailySavingBalance")
    private int dailySavingBalance;

    @JsonField(name = "monthlySavingBalance")
    private int monthlySavingBalance;

    public int getDailySavingBalance() {
        return dailySavingBalance;
    }

    public void setDailySavingBalance(int dailySavingBalance) {
        this.dailySavingBalance = dailySavingBalance;
    }

    public int getMonthlySavingBalance() {
        return monthlySavingBalance;
    }

    public void setMonthlySavingBalance(int monthlySavingBalance) {
        this.monthlySavingBalance = monthlySavingBalance;
    }

    public int getLimitDailyRewards() {
        return LimitDailyRewards;
    }

    public void setLimitDailyRewards(int limitDailyRewards) {
        LimitDailyRewards = limitDailyRewards;
    }

    public int getLimitMonthlyRewards() {
        return LimitMonthlyRewards;
    }

    public void setLimitMonthlyRewards(int limitMonthlyRewards) {
        LimitMonthlyRewards = limitMonthlyRewards;
    }

    public int getMaxDailyRewards() {
        return MaxDailyRewards;
    }

    public void setMaxDailyRewards(int maxDailyRewards) {
        MaxDailyRewards = maxDailyRewards;
    }

    public int getMaxMonthlyRewards() {
        return MaxMonthlyRewards;
    }

    public void setMaxMonthlyRewards(int maxMonthlyRewards) {
        MaxMonthlyRewards = maxMonthlyRewards;
    }

    public String getDataMsg() {
        return dataMsg;
    }

    public void setDataMsg(String dataMsg) {
        this.dataMsg = dataMsg;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }
}
