/*
 * Shows, creates, edits and deletes the itineraries of one reservation, whose History comes from
 * the fragment arguments. Date and time are chosen in picker dialogs and written into the form,
 * and one button either creates or updates depending on isUpdate and itinerarySelect. Every
 * successful create, update or delete sets currentPage to 1 and calls getListIti. The page-1
 * response replaces the list, clears the form, leaves edit mode and attaches a new endless-scroll
 * listener. Later pages requested by that listener are appended. Each network call runs on the io
 * scheduler and delivers results on the main thread.
 */
package elnovia.com.qlifestyle.product.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dynatrace.android.callback.Callback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.adapter.ItineraryAdapter;
import elnovia.com.qlifestyle.base.BaseActivity;
import elnovia.com.qlifestyle.base.BaseFragment;
import elnovia.com.qlifestyle.dialog.ConfirmDialog;
import elnovia.com.qlifestyle.model.History;
import elnovia.com.qlifestyle.model.Itinerary;
import elnovia.com.qlifestyle.model.request.CreateItiRequest;
import elnovia.com.qlifestyle.model.response.ItiResponse;
import elnovia.com.qlifestyle.model.response.QlifeResponse;
import elnovia.com.qlifestyle.network.QlifeServices;
import elnovia.com.qlifestyle.network.ServiceFactory;
import elnovia.com.qlifestyle.user.CacheUser;
import elnovia.com.qlifestyle.utils.AppConfig;
import elnovia.com.qlifestyle.utils.EndlessRecyclerOnScrollListener;
import elnovia.com.qlifestyle.utils.PrefUtils;
import elnovia.com.qlifestyle.utils.WriteLog;

public class ItineraryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Picker seed values. monthStart is 1-based, from Calendar.MONTH + 1, so it is shifted back by
     * one when handed to DatePickerDialog. hour is on the 24-hour clock.
     */
    private int yearStart, monthStart, dayStart, hour, minute;
    private TextView txtDate;
    private TextView txtTime;
    /**
     * Set true by editItinerary, so btnAdd goes to updateIti instead of createIti. Set false again
     * after a successful save or delete.
     */
    private boolean isUpdate = false;
    private EditText txtTitle;
    Button btnAdd;
    private RecyclerView listIti;
    ItineraryAdapter itineraryAdapter;
    LinearLayoutManager layoutManager;
    /**
     * 1 means a fresh load: the response replaces the adapter data and resets the form. Any other
     * value appends the response to the list.
     */
    private int currentPage = 1;
    /**
     * Filled from the response's dataUrl only when getListIti gets the APP_NEW_VERSION code.
     */
    private String appUrl;
    public static final String TAG = "ItineraryFragment";
    History mHistory;
    /**
     * The item being edited. updateIti sends its id. The page-1 branch of getListIti clears it.
     */
    private Itinerary itinerarySelect = null;
    /**
     * Kept so the previous listener can be removed before a new one is attached on each page-1
     * load.
     */
    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    @Override
    protected void onSetBodyView(View view,ViewGroup container,Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();

        // The arguments must hold a History under "reservation_detail". Its sor_id goes into every
        // request, and its arrival and departure dates bound the date picker.
        mHistory = (History) getArguments().getSerializable("reservation_detail");

        yearStart = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January is stored here as 1.
        monthStart= c.get(Calendar.MONTH)+1;
        dayStart = c.get(Calendar.DAY_OF_MONTH);

        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);

        txtDate = view.findViewById(R.id.btnDate);
        txtTime = view.findViewById(R.id.btnTime);

        listIti = view.findViewById(R.id.listItinerary);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        listIti.setLayoutManager(layoutManager);
        itineraryAdapter = new ItineraryAdapter(this);
        listIti.setAdapter(itineraryAdapter);

        txtTitle = view.findViewById(R.id.txtTitle);

        btnAdd = view.findViewById(R.id.btnAdd);


        // All three views route to onClick, which branches on the view id.
        view.findViewById(R.id.btnDate).setOnClickListener(this);
        view.findViewById(R.id.btnTime).setOnClickListener(this);
        view.findViewById(R.id.btnAdd).setOnClickListener(this);


        // currentPage is still 1 here, so the first response takes the replace-and-reset branch.
        getListIti();
    }

    @Override
    public void onClick(View v) {
        // onClick_ENTER and the onClick_EXIT at the end bracket the whole handler and must stay
        // paired on every path through the switch.
        Callback.onClick_ENTER(v);
        // The clicked view is kept so the picker callbacks can write their result into the same
        // date or time view that opened them.
        final TextView btnView = (TextView)v;
        switch (v.getId()) {
            case R.id.btnDate:
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // The picked values are stored so that reopening the picker starts
                                // from them. monthOfYear is 0-based, so one is added.
                                dayStart = dayOfMonth;
                                monthStart = monthOfYear + 1;
                                yearStart = year;

                                String dayStr = "" + dayStart;
                                String monthStr = "" + monthStart;
                                String yearStr = "" + yearStart;
                                // Day and month are zero-padded to give dd/MM/yyyy. For example,
                                // dayOfMonth 5 and monthOfYear 2 give "05" and "03". editItinerary
                                // later splits this text on "/" in the same order.
                                if (dayStart < 10) {
                                    dayStr = "0" + dayStr;
                                }
                                if (monthStart < 10) {
                                    monthStr = "0" + monthStr;
                                }

                                btnView.setText(dayStr + "/" + monthStr + "/" + yearStr);
                            }
                        }, yearStart, monthStart-1, dayStart);
                // The reservation dates are read as MM/dd/yyyy, unlike the dd/MM/yyyy text shown
                // in the form.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

                // If either date fails to parse, the exception is only printed and the dialog
                // still opens. Any bound set before the failure stays in place.
                try {
                    datePickerDialog.getDatePicker().setMinDate(dateFormat.parse(mHistory.getArrivalDate()).getTime());
                    datePickerDialog.getDatePicker().setMaxDate(dateFormat.parse(mHistory.getDepartureDate()).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Show Date Picker Dialog
                datePickerDialog.show();
                break;
            case R.id.btnTime:
                // The final true puts the dialog in 24-hour mode, matching hour from HOUR_OF_DAY.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minuteOfHour) {
                                hour = hourOfDay;
                                minute = minuteOfHour;
                                String hourStr = "" + hour;
                                String minuteStr = "" + minute;
                                // Both parts are padded to two digits. For example, hourOfDay 9
                                // and minuteOfHour 5 become "09:05".
                                if (hour < 10) {
                                    hourStr = "0" + hourStr;
                                }
                                if (minute < 10) {
                                    minuteStr = "0" + minuteStr;
                                }
                                // Set Schedule Time
                                btnView.setText(hourStr + ":" + minuteStr);
                            }
                        }, hour, minute, true);

                // Show Time Picker Dialog
                timePickerDialog.show();
                break;
            case R.id.btnAdd:
                // Picks update or create depending on whether editItinerary put the fragment into
                // edit mode.
                if (!isUpdate)
                    createIti();
                else
                    updateIti();
                break;
        }
        Callback.onClick_EXIT();
    }

    /**
     * Builds the same request as createIti, plus the id of itinerarySelect. itinerarySelect must
     * already have been set by editItinerary. Date and time are sent exactly as the text shown in
     * the form.
     */
    public void updateIti(){
        if(validateField()){
            // The loading state stays on until onNext or onError clears it.
            setLoading(true);
            CreateItiRequest item = new CreateItiRequest();
            item.setUsername(CacheUser.getUserInfo().getContractNumber());
            item.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
            // The numeric user id is sent as a string by concatenating it with an empty string.
            item.setUser_id(CacheUser.getUserInfo().getUserID()+"");
            item.setTitle(txtTitle.getText().toString());
            item.setDate(txtDate.getText().toString());
            item.setTime(txtTime.getText().toString());
            item.setItineraryId(itinerarySelect.getId());
            item.setHotelId(mHistory.getSor_id());

            try {
                // Pretty-prints the request by parsing its toString as JSON. Any failure is caught
                // and replaced by "REQUEST ERROR", so logging never stops the request.
                WriteLog.i("elnovia-logger", "REQUEST [api=updateItinerary, ItineraryFragment] \n" + new JSONObject(item.toString()).toString(2));

            } catch (Exception e) {
                WriteLog.i("elnovia-logger", "REQUEST ERROR");
                e.printStackTrace();
            }

            // The call runs on the io scheduler and its callbacks run on the main thread, so they
            // can touch views. The subscription is registered with the base fragment through
            // addSubscription.
            addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                    .updateItinerary(item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<QlifeResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a transport failure only the loading state and a log line change.
                            // The form and isUpdate are kept, so the user can tap again.
                            setLoading(false);
                            WriteLog.e("error: ", e.getMessage());
                        }

                        @Override
                        public void onNext(QlifeResponse qlifeResponse) {
                            setLoading(false);
                            WriteLog.d("UPDATEITINERARY",qlifeResponse.toString());
                            try {
                                WriteLog.i("elnovia-logger", "RESPONSE [api=updateItinerary, ItineraryFragment] \n" + new JSONObject(qlifeResponse.toString()).toString(2));

                            } catch (Exception e) {
                                WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                                e.printStackTrace();
                            }
                            // On success the server message is shown. Paging restarts at page 1
                            // with a new layout manager, and the reload's page-1 branch clears the
                            // form. isUpdate is reset here right away, while the reload is still
                            // pending.
                            if(!qlifeResponse.isError()){
                                alert(getResources().getString(R.string.alert),qlifeResponse.getMessage(),null);
                                currentPage = 1;
                                // This new manager is only attached to the list, together with a
                                // new scroll listener, when the page-1 response arrives in
                                // getListIti.
                                layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                getListIti();
                                isUpdate = false;
                            }else{
                                // For the APP_NEW_VERSION code the host activity, which must be a
                                // BaseActivity, shows the new-version alert. Every other error
                                // code goes to handlerError.
                                if(qlifeResponse.getCode() == AppConfig.APP_NEW_VERSION){
                                    ((BaseActivity)getActivity()).alert(getString(R.string.new_version),getString(R.string.msg_new_version),null);
                                }else{
                                    handlerError(qlifeResponse,getResources().getString(R.string.alert),null);
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Same flow as updateIti, but without an itinerary id, so the server gets a new entry for the
     * reservation's sor_id.
     */
    public void createIti(){
        if(validateField()){
        setLoading(true);
        CreateItiRequest item = new CreateItiRequest();
        item.setUsername(CacheUser.getUserInfo().getContractNumber());
        item.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
        item.setUser_id(CacheUser.getUserInfo().getUserID()+"");
        item.setTitle(txtTitle.getText().toString());
        item.setDate(txtDate.getText().toString());
        item.setTime(txtTime.getText().toString());
        item.setHotelId(mHistory.getSor_id());

            try {
                WriteLog.i("elnovia-logger", "REQUEST [api=createIti, ItineraryFragment] \n" + new JSONObject(item.toString()).toString(2));

            } catch (Exception e) {
                WriteLog.i("elnovia-logger", "REQUEST ERROR");
                e.printStackTrace();
            }


        addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                .createIti(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QlifeResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        setLoading(false);
                        WriteLog.e("error: ", e.getMessage());
                    }

                    @Override
                    public void onNext(QlifeResponse qlifeResponse) {
                        setLoading(false);
                        WriteLog.d("CREATEITINERARY",qlifeResponse.toString());
                        try {
                            WriteLog.i("elnovia-logger", "RESPONSE [api=createIti, ItineraryFragment] \n" + new JSONObject(qlifeResponse.toString()).toString(2));

                        } catch (Exception e) {
                            WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                            e.printStackTrace();
                        }
                            if(!qlifeResponse.isError()){
                                alert(getResources().getString(R.string.alert),qlifeResponse.getMessage(),null);
                                currentPage = 1;
                                layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                getListIti();
                                isUpdate = false;
                            }else{
                                if(qlifeResponse.getCode() == AppConfig.APP_NEW_VERSION){
                                    ((BaseActivity)getActivity()).alert(getString(R.string.new_version),getString(R.string.msg_new_version),null);
                                }else{
                                    handlerError(qlifeResponse,getResources().getString(R.string.alert),null);
                                }
                            }
                        }
                }));
    }
    }
    /**
     * Checks title, then date, then time, and stops at the first empty field. Only one alert
     * appears per tap. A title made only of spaces is not empty, so it passes.
     */
    private boolean validateField() {
        if(txtTitle.getText().toString().isEmpty()){
            alert(getResources().getString(R.string.alert),getResources().getString(R.string.validate_title),null);
            return false;
        }else if(txtDate.getText().toString().isEmpty()){
            alert(getResources().getString(R.string.alert),getResources().getString(R.string.validate_date),null);
            return false;
        }else if(txtTime.getText().toString().isEmpty()){
            alert(getResources().getString(R.string.alert),getResources().getString(R.string.validate_time),null);
            return false;
        }
        return true;
    }


    /**
     * Fetches one page of itineraries for this hotel; the page number comes from currentPage.
     */
    public void getListIti() {
        // Query parameters for one page. index is always "0" and only page changes between calls.
        Map<String, String> params = new HashMap<>();
        params.put("username", CacheUser.getUserInfo().getContractNumber().toString());
        params.put("tokenLogin", CacheUser.getUserInfo().getTokenLogin().toString());
        params.put("index", "0");
        params.put("page", currentPage + "");
        params.put("user_type", CacheUser.getUserInfo().getType());
        params.put("ver", "2.0.9");
        params.put("env", "android");
        // The category is read from the "CATE_TYPE" preference on every call.
        params.put("category", PrefUtils.getInstance().getString("CATE_TYPE"));
        params.put("user_id", CacheUser.getUserInfo().getUserID() + "");
        params.put("hotel_id", mHistory.getSor_id() +"");

        try {
            // Log the request without the login token
            Map<String, String> logged = new HashMap<>(params);
            logged.remove("tokenLogin");
            WriteLog.i("elnovia-logger", "REQUEST [api=getItinerary, ItineraryFragment] \n" + new JSONObject(logged.toString()).toString(2));

        } catch (Exception e) {
            WriteLog.i("elnovia-logger", "REQUEST ERROR");
            e.printStackTrace();
        }

        // getListIti never turns loading on itself. The setLoading(false) in its callbacks clears
        // the state set by create, update or delete before they called this.
        addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                .getItinerary(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ItiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        setLoading(false);
                        WriteLog.e("error: ", e.getMessage());
                    }

                    @Override
                    public void onNext(ItiResponse itiResponses) {
                        setLoading(false);
                        WriteLog.d("GETITINERARY", itiResponses.toString());
                        try {
                            WriteLog.i("elnovia-logger", "RESPONSE [api=getItinerary, ItineraryFragment] \n" + new JSONObject(itiResponses.toString()).toString(2));

                        } catch (Exception e) {
                            WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                            e.printStackTrace();
                        }
                        if (!itiResponses.isError()) {

                            // A page-1 response leaves edit mode and resets the form and the
                            // picker seeds to the current moment, as onSetBodyView does. Only then
                            // does it replace the list.
                            if (currentPage == 1) {
                                itinerarySelect = null;
                                btnAdd.setText(getResources().getString(R.string.add));
                                txtDate.setText("");
                                txtTitle.setText("");
                                txtTime.setText("");
                                Calendar c = Calendar.getInstance();
                                yearStart = c.get(Calendar.YEAR);
                                monthStart= c.get(Calendar.MONTH)+1;
                                dayStart = c.get(Calendar.DAY_OF_MONTH);

                                hour = c.get(Calendar.HOUR_OF_DAY);
                                minute = c.get(Calendar.MINUTE);
                                // If the response carries no list, the adapter keeps its old items
                                // and no new scroll listener is attached.
                                if (itiResponses.getData() != null) {
                                    if (itiResponses.getData().getData() != null ) {
                                        itineraryAdapter.setData(itiResponses.getData().getData());
                                        // The listener starts counting from the page just loaded
                                        // and asks for further pages by storing the page number
                                        // before fetching, so the next response takes the append
                                        // branch. It replaces the listener of the previous load.
                                        if (endlessRecyclerOnScrollListener != null) {
                                            // Removing the old listener keeps two listeners from
                                            // both firing onLoadMore on the same scroll.
                                            listIti.removeOnScrollListener(endlessRecyclerOnScrollListener);
                                        }
                                        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager, currentPage) {
                                            @Override
                                            public void onLoadMore(int current_page) {
                                                currentPage = current_page;
                                                getListIti();
                                            }
                                        };
                                        // The layout manager is attached again because the
                                        // listener was built with it. Create, update and delete
                                        // swap in a new manager before reloading.
                                        listIti.setLayoutManager(layoutManager);
                                        listIti.addOnScrollListener(endlessRecyclerOnScrollListener);
                                    }
                                }

                            } else {
                                // Later pages are appended. A response without a list adds
                                // nothing.
                                if (itiResponses.getData() != null) {
                                    if (itiResponses.getData().getData() != null ) {
                                        itineraryAdapter.addData(itiResponses.getData().getData());
                                    }
                                }
                            }
                        } else {
                            // Stores the download URL and shows the server's own message. This
                            // relies on getData being non-null for this code.
                            if (itiResponses.getCode() == AppConfig.APP_NEW_VERSION) {
                                appUrl = itiResponses.getData().getDataUrl();
                                ((BaseActivity)getActivity()).alert(getString(R.string.new_version), itiResponses.getData().getDataMsg(), null);
                            } else {
                                handlerError(itiResponses, getResources().getString(R.string.alert), null);
                            }
                        }

                    }
                }));
    }

    /**
     * Nothing is sent until the user confirms in the dialog. The request reuses CreateItiRequest
     * but fills only the user fields, the reservation's sor_id and the item id.
     */
    public void delete(final Itinerary item){
    new ConfirmDialog(getContext(), getContext().getResources().getString(R.string.delete_iti_title), getContext().getResources().getString(R.string.delete_iti_content), new ConfirmDialog.ConfirmHandler() {
        @Override
        public void onOK() {
            setLoading(true);
            final CreateItiRequest request = new CreateItiRequest();
            request.setUsername(CacheUser.getUserInfo().getContractNumber());
            request.setTokenLogin(CacheUser.getUserInfo().getTokenLogin());
            request.setUser_id(CacheUser.getUserInfo().getUserID()+"");
            request.setHotelId(mHistory.getSor_id());
            request.setItineraryId(item.getId());

            try {
                WriteLog.i("elnovia-logger", "REQUEST [api=deleteItinerary, ItineraryFragment] \n" + new JSONObject(request.toString()).toString(2));

            } catch (Exception e) {
                WriteLog.i("elnovia-logger", "REQUEST ERROR");
                e.printStackTrace();
            }


            addSubscription(ServiceFactory.createRetrofitService(QlifeServices.class, AppConfig.getApiEndpoint())
                    .deleteItinerary(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<QlifeResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            setLoading(false);
                            WriteLog.e("error: ", e.getMessage());
                        }

                        @Override
                        public void onNext(QlifeResponse qlifeResponse) {
                            setLoading(false);
                            WriteLog.d("DELETEITINERARY",qlifeResponse.toString());
                            try {
                                WriteLog.i("elnovia-logger", "RESPONSE [api=deleteItinerary, ItineraryFragment] \n" + new JSONObject(qlifeResponse.toString()).toString(2));

                            } catch (Exception e) {
                                WriteLog.i("elnovia-logger", "RESPONSE ERROR");
                                e.printStackTrace();
                            }
                            // With the APP_NEW_VERSION code the alert is shown and execution goes
                            // on to the reload below. Any other error ends after handlerError.
                            if(qlifeResponse.isError()){
                                if(qlifeResponse.getCode() == AppConfig.APP_NEW_VERSION){
                                    ((BaseActivity)getActivity()).alert(getString(R.string.new_version),getString(R.string.msg_new_version),null);
                                }else{
                                    ((BaseActivity)getActivity()).handlerError(qlifeResponse,getActivity().getResources().getString(R.string.alert),null);
                                    return;
                                }
                            }
                            // Reloads from page 1. The page-1 branch also clears itinerarySelect,
                            // so a deleted item that was being edited leaves the form.
                            currentPage = 1;
                            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            getListIti();
                            isUpdate = false;
                        }
                    }));
        }
    }).show();

}

    /**
     * Puts the fragment in edit mode and fills the form from the item. The item date is expected
     * as yyyy-MM-dd and is shown as dd/MM/yyyy, the same layout the date picker writes. The time
     * is expected as HH:mm.
     */
    public void editItinerary(Itinerary item){
        isUpdate = true;
        itinerarySelect = item;
        btnAdd.setText(getResources().getString(R.string.update));
        txtTitle.setText(item.getTitle());
        // Places the cursor after the existing title text.
        txtTitle.setSelection(txtTitle.getText().toString().length());
        SimpleDateFormat listDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat shownDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String shownDate = "";
        Date date = new Date();

        // If the date fails to parse, txtDate keeps its previous text, and the split further down
        // reads that text instead.
        try {
            date = listDateFormat.parse(item.getDate());
            shownDate = shownDateFormat.format(date);
            txtDate.setText(shownDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The time is split on ":", so "14:30" gives hour 14 and minute 30. A non-numeric part
        // throws NumberFormatException, which is not caught here.
        hour = Integer.parseInt(item.getTime().split(":")[0]);
        minute = Integer.parseInt(item.getTime().split(":")[1]);

        // Parsing and formatting with the same pattern normalises the text. For example, "9:5" is
        // shown as "09:05".
        SimpleDateFormat listTimeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat shownTimeFormat = new SimpleDateFormat("HH:mm");
        String shownTime = "";
        Date time = new Date();

        try {
            time = listTimeFormat.parse(item.getTime());
            shownTime = shownTimeFormat.format(time);
            txtTime.setText(shownTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Seeds the date picker from the shown dd/MM/yyyy text. For example, "05/03/…" gives day 5
        // and month 3, which is 1-based like monthStart elsewhere.
        dayStart = Integer.parseInt(txtDate.getText().toString().split("/")[0]);
        monthStart= Integer.parseInt(txtDate.getText().toString().split("/")[1]);
        yearStart = Integer.parseInt(txtDate.getText().toString().split("/")[2]);

    }

    @Override
    public String getTagName() {
        // No tag name is supplied to the base fragment.
        return null;
    }

    @Override
    protected int getLayoutResourceId() {
        // The layout must contain btnDate, btnTime, btnAdd, txtTitle and listItinerary, which
        // onSetBodyView looks up.
        return R.layout.itinerary_fragment;
    }
}
