/*
 * Shows a work-order report for equipment history records, fetched one at a time from the
 * work-order download service. In list mode, onCreate takes a list of EqHistory records from the
 * intent and requests the record at listIndex, and Previous and Next move that index and request
 * again. In single mode, one work-order number from the intent is requested and the paging bar is
 * hidden. Responses land in onSuccess, which fills the header fields and builds the task, part,
 * meter and note lists, while onError rolls the index back to shownIndex. Radio buttons switch
 * which detail layout is visible, and onResume relabels the views through masterLanguage.
 */
package com.renroNia.iM3.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.EqMeterReadingAdapter;
import com.renroNia.iM3.db.DBController_Cd_Wo_Type;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Cm_Meter;
import com.renroNia.iM3.objects.Cd_Wo_Type;
import com.renroNia.iM3.objects.EqHistory;
import com.renroNia.iM3.objects.Wo_Note;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//This activity is used to display equipment details

public class EQReportActivity extends BaseActivity implements WebserviceResultInterface {

	/**
	 * Set to this activity in onCreate and passed to both request builders, so responses come back
	 * to onSuccess or onError here.
	 */
	WebserviceResultInterface resultInterface;
	/**
	 * Records paged through in list mode; never assigned in single-work-order mode, where the
	 * paging buttons are hidden.
	 */
	ArrayList<EqHistory> equipmentList;
	RadioButton woButton,readingsButton, tasksButton,partsButton,notesButton;
	LinearLayout woLayout,readingLayout,taskaLayout,partLayout, bottomButtonLayout;
	DBController_Cd_Wo_Type controller_Cd_Wo_Type;
	TextView woNameTextView,modeltextView,dateTextView,unitTextView,woTypeTextView,woDesctextView;
	ListView taskListView, partListView,meterReadingsListview;
	ListView notesListView;

	/**
	 * Index into equipmentList of the record being requested. It moves ahead of shownIndex while a
	 * request is pending and is restored from it on failure.
	 */
	int	listIndex=0;
	/**
	 * Position of the record whose details were last loaded.
	 */
	private int shownIndex=0;
	/**
	 * Set before each request: false for list-mode paging, true for a single work-order lookup.
	 * onSuccess reads it to decide whether paging state applies.
	 */
	boolean isFromReportDetails=false;
	Button previousButton;
	Button nextButton;
	/**
	 * Rebuilt in each onSuccess and filled by parseMeterReadingObject before the meter adapter is
	 * created over it.
	 */
	List<Cd_Cm_Meter> lstMeterReading;

	@Override
	protected void onResume() {
		super.onResume();
		// Labels are translated again on every resume, after onCreate has set up the layout.
		setMapping();
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eq_report);
		resultInterface = this;
		// Used in onSuccess to turn numeric work-order type codes into names.
		controller_Cd_Wo_Type = new DBController_Cd_Wo_Type(this);
		woButton = (RadioButton)findViewById(R.id.activity_eq_report_wo_button);
		readingsButton = (RadioButton)findViewById(R.id.activity_eq_report_reading_button);
		tasksButton = (RadioButton)findViewById(R.id.activity_eq_report_tasks_button);
		partsButton = (RadioButton)findViewById(R.id.activity_eq_report_parts_button);
		notesButton = (RadioButton)findViewById(R.id.activity_eq_report_notes_button);
		woNameTextView = (TextView)findViewById(R.id.eq_report_wo_name_textview);
		modeltextView = (TextView)findViewById(R.id.eq_report_wo_model_textview);
		unitTextView = (TextView)findViewById(R.id.eq_report_wo_unit_serial_textview);
		woTypeTextView = (TextView)findViewById(R.id.eq_report_wo_wo_type_textview);
		dateTextView = (TextView)findViewById(R.id.eq_report_wo_date_textview);
		woDesctextView = (TextView)findViewById(R.id.eq_report_wo_desc_textview);
		taskListView = (ListView)findViewById(R.id.eq_report_task_listview);
		partListView = (ListView)findViewById(R.id.eq_report_part_listview);
		meterReadingsListview = (ListView)findViewById(R.id.eq_report_meter_reading_listview);
		notesListView=(ListView)findViewById(R.id.eq_report_notes_listview);

		woLayout = (LinearLayout)findViewById(R.id.eq_report_wo_layout);
		readingLayout = (LinearLayout)findViewById(R.id.eq_report_reading_layout);
		taskaLayout = (LinearLayout)findViewById(R.id.eq_report_task_layout);
		partLayout = (LinearLayout)findViewById(R.id.eq_report_parts_layout);
		bottomButtonLayout= (LinearLayout)findViewById(R.id.activity_eq_report_bottom_layout);
		previousButton = (Button)findViewById(R.id.activity_eq_report_previous_button);
		nextButton = (Button)findViewById(R.id.activity_eq_report_next_button);
		ImageView homeButton = (ImageView)findViewById(R.id.eq_report_home_button);

		homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		try{
			// The extra selects the mode: absent or false means list mode.
			boolean isFromWOReport=getIntent().getBooleanExtra("IS_FROM_WO_REPORT",false);

			if(isFromWOReport==false){
				// Requests listIndex 0 first. A missing EQ_DETAILS extra fails on size() and lands
				// in the catch below, which shows the load error.
				equipmentList=(ArrayList<EqHistory>)getIntent().getSerializableExtra("EQ_DETAILS");
				Log.v("equipmentList",""+equipmentList.size());
				callWebserviceTogetDetails(false);
			}
			else
			{
				String woNo=getIntent().getStringExtra("IWO_NO");
				getWODetails(woNo);
				// No list exists in this mode, so Previous and Next are hidden.
				bottomButtonLayout.setVisibility(View.GONE);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			commonFuntionObj.showOKAlert(this, masterLanguage.getMaping("errorloadingreport","Error while loading Report"));
		}


		// Each tab button colours its own label orange when checked and white when unchecked; only
		// the checked one calls setTabVisibility.
		woButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					buttonView.setTextColor(getResources().getColor(R.color.orange_background));
					setTabVisibility(1);
				}
				else
				{
					buttonView.setTextColor(getResources().getColor(R.color.white));
				}
			}
		});

		readingsButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					buttonView.setTextColor(getResources().getColor(R.color.orange_background));
					setTabVisibility(2);
				}
				else
				{
					buttonView.setTextColor(getResources().getColor(R.color.white));
				}
			}
		});

		tasksButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					buttonView.setTextColor(getResources().getColor(R.color.orange_background));
					setTabVisibility(3);
				}
				else
				{
					buttonView.setTextColor(getResources().getColor(R.color.white));
				}
			}
		});

		partsButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					buttonView.setTextColor(getResources().getColor(R.color.orange_background));
					setTabVisibility(4);
				}
				else
				{
					buttonView.setTextColor(getResources().getColor(R.color.white));
				}
			}
		});

		// Notes passes 5, which hides all four layouts that setTabVisibility handles and shows
		// none of them.
		notesButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					buttonView.setTextColor(getResources().getColor(R.color.orange_background));
					setTabVisibility(5);
				}
				else
				{
					buttonView.setTextColor(getResources().getColor(R.color.white));
				}
			}
		});

		previousButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keeps the index at 0 or above. The index moves before the request so that
				// callWebserviceTogetDetails reads the new position.
				if(listIndex>0)
				{
					listIndex--;
					callWebserviceTogetDetails(true);
				}
			}
		});

		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops at the last index; with 4 records, Next works only while listIndex is 0 to
				// 2.
				if(listIndex<equipmentList.size()-1)
				{
					listIndex++;
					callWebserviceTogetDetails(false);
				}
			}
		});

	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void setMapping(){
		// Each label is looked up by key through masterLanguage with its current text as the
		// fallback, so a missing key leaves the layout text in place.
		TextView txtTitle=(TextView)findViewById(R.id. txtTitle);

		TextView model=(TextView)findViewById(R.id. model);
		TextView unitSerial=(TextView)findViewById(R.id. unit_serial);
		TextView wotype=(TextView)findViewById(R.id. wotype);
		TextView date=(TextView)findViewById(R.id. date);
		TextView description=(TextView)findViewById(R.id. description);
		TextView notecomment=(TextView)findViewById(R.id. notecomment);
		TextView meter=(TextView)findViewById(R.id. meter);
		
		TextView readings=(TextView)findViewById(R.id. readings);
		TextView dates=(TextView)findViewById(R.id. dates);
		TextView name=(TextView)findViewById(R.id. name);
		TextView name1=(TextView)findViewById(R.id. name1);
		TextView description1=(TextView)findViewById(R.id. description1);
		TextView qty1=(TextView)findViewById(R.id. qty1);
		TextView descriptions=(TextView)findViewById(R.id. descriptions);
		
		Button previous=(Button)findViewById(R.id. activity_eq_report_previous_button);
		Button next=(Button)findViewById(R.id. activity_eq_report_next_button);
		Button wo=(Button)findViewById(R.id. activity_eq_report_wo_button);
		Button reading=(Button)findViewById(R.id. activity_eq_report_reading_button);
		Button tasks=(Button)findViewById(R.id. activity_eq_report_tasks_button);
		Button parts=(Button)findViewById(R.id. activity_eq_report_parts_button);
		Button notes=(Button)findViewById(R.id. activity_eq_report_notes_button);
		
		
		
		next.setText(masterLanguage.getMaping("next",next.getText().toString()));
		previous.setText(masterLanguage.getMaping("previous",previous.getText().toString()));
		name1.setText(masterLanguage.getMaping("name",name1.getText().toString()));
		description1.setText(masterLanguage.getMaping("Description",description1.getText().toString()));
		qty1.setText(masterLanguage.getMaping("qty",qty1.getText().toString()));
		name.setText(masterLanguage.getMaping("name",name.getText().toString()));
	   descriptions.setText(masterLanguage.getMaping("Description",descriptions.getText().toString()));
		model.setText(masterLanguage.getMaping("model",model.getText().toString()));
		// The label text goes through CommonFunctions.withoutSuffix with " #" before it is used as
		// the fallback, and " #" is appended after the lookup whether or not a translation was
		// found.
		unitSerial.setText(masterLanguage.getMaping("unitserial",CommonFunctions.withoutSuffix(unitSerial.getText().toString()," #"))+" #");
		

		
		wotype.setText(masterLanguage.getMaping("wotype",wotype.getText().toString()));
		date.setText(masterLanguage.getMaping("Date",date.getText().toString()));
		description.setText(masterLanguage.getMaping("Description",description.getText().toString()));
		notecomment.setText(masterLanguage.getMaping("notecomment",notecomment.getText().toString()));
		meter.setText(masterLanguage.getMaping("meter",meter.getText().toString()));
		readings.setText(masterLanguage.getMaping("readings",readings.getText().toString()));
		dates.setText(masterLanguage.getMaping("Date",dates.getText().toString()));
		txtTitle.setText(masterLanguage.getMaping("equipment",txtTitle.getText().toString()));
    	 reading.setText(masterLanguage.getMaping("readings",reading.getText().toString()));
		 tasks.setText(masterLanguage.getMaping("tasks",tasks.getText().toString()));
		 parts.setText(masterLanguage.getMaping("parts",parts.getText().toString()));
		 notes.setText(masterLanguage.getMaping("notecomment",notes.getText().toString()));
	}
	/**
	 * Hides all four detail layouts first, then shows the one for state 1 to 4 (WO, readings,
	 * tasks, parts); any other value leaves all four hidden.
	 */
	private void setTabVisibility(int state){
		woLayout.setVisibility(View.GONE);
		readingLayout.setVisibility(View.GONE);
		taskaLayout.setVisibility(View.GONE);
		partLayout.setVisibility(View.GONE);

		if(state==1){
			woLayout.setVisibility(View.VISIBLE);
		}else if(state==2){
			readingLayout.setVisibility(View.VISIBLE);
		}else if(state==3){
			taskaLayout.setVisibility(View.VISIBLE);
		}else if(state==4){
			partLayout.setVisibility(View.VISIBLE);
		}
	}

	//Webservice call to get details from server
	private void callWebserviceTogetDetails(boolean isFromPrevious){
		Log.v("In", ""+listIndex);


		try{
			// Marks this as a list-mode request before sending, so onSuccess updates shownIndex
			// and the paging buttons.
			isFromReportDetails=false;
			// An empty list or an index outside it throws here and reaches the catch, which
			// reports that no records are available.
			EqHistory eqHistory=equipmentList.get(listIndex);
			Log.v("eqHistory",""+eqHistory.IWO_No);

			RequestHandler handler = new RequestHandler();

			Map<String, String> postDataParams = new HashMap<String, String>();
			postDataParams.put("pintCompany_Code", preferencesObj.getCompanyCode(EQReportActivity.this));
			// The work-order number comes from the selected history record; the other parameters
			// match those in getWODetails.
			postDataParams.put("pintIWoNo", commonFuntionObj.trimText(eqHistory.IWO_No));
			postDataParams.put("EmployeeID", preferencesObj.getStrEmployeeId(EQReportActivity.this));
			postDataParams.put("IsDownload","false");
			postDataParams.put("UserID", preferencesObj.getStrUserId(EQReportActivity.this));
			postDataParams.put("DeviceName", preferencesObj.getDeviceName(EQReportActivity.this));
			postDataParams.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);

			// Results come back through resultInterface, to onSuccess or onError.
			handler.sendPostRequest(this, NetworkUrl.DOWNLOAD_WORKORDER, postDataParams, resultInterface);

		}catch(Exception ex){
			commonFuntionObj.showOKAlert(this, masterLanguage.getMaping("norecordavailable","No records available "));
		}
	}
	//Webservice call to get details from server
	private void getWODetails(String woNo){
		Log.v("In", ""+listIndex);


		try{
			// True here keeps onSuccess away from shownIndex and the paging buttons, which depend
			// on equipmentList.
			isFromReportDetails=true;
			RequestHandler handler = new RequestHandler();

			Map<String, String> postDataParams = new HashMap<String, String>();
			postDataParams.put("pintCompany_Code", preferencesObj.getCompanyCode(EQReportActivity.this));
			postDataParams.put("pintIWoNo", commonFuntionObj.trimText(woNo));
			postDataParams.put("EmployeeID", preferencesObj.getStrEmployeeId(EQReportActivity.this));
			postDataParams.put("IsDownload","false");
			postDataParams.put("UserID", preferencesObj.getStrUserId(EQReportActivity.this));
			postDataParams.put("DeviceName", preferencesObj.getDeviceName(EQReportActivity.this));
			postDataParams.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);

			handler.sendPostRequest(this, NetworkUrl.DOWNLOAD_WORKORDER, postDataParams, resultInterface);

		}catch(Exception ex){
			commonFuntionObj.showOKAlert(this, masterLanguage.getMaping("norecordavailable","No records available "));
		}
	}


	/**
	 * A failed request leaves the previously shown record and the button states as they were,
	 * and moves the position back to that record.
	 */
	@Override
	public void onError() {
		// Example: record 2 is showing, Next moves listIndex to 3, the request fails, and
		// listIndex returns to 2, so the next press asks for 3 again.
		listIndex=shownIndex;
	}


	@Override
	public void onSuccess(String response){
		// Only list-mode responses commit the new position and refresh Previous and Next.
		if(!isFromReportDetails){
			shownIndex=listIndex;
			setButtonVisibility();
		}

		
		try{
			JSONObject tempObject = new JSONObject(response);
			// Everything below reads from NewDataSet. A missing NewDataSet or Table key throws
			// JSONException and shows the load error, but by then the position and buttons above
			// have already been updated.
			JSONObject dataObject = tempObject.getJSONObject("NewDataSet");
			
		
			
			JSONObject table = dataObject.getJSONObject("Table");
			woNameTextView.setText(commonFuntionObj.setDisplayText(table.getString("Wo_No")));
			modeltextView.setText(commonFuntionObj.setDisplayText(table.getString("Model_No")));
			unitTextView.setText(commonFuntionObj.setDisplayText(table.getString("Serial_No")));
			woDesctextView.setText(commonFuntionObj.setDisplayText(table.getString("Work_Order_Description")));

			dateTextView.setText(commonFuntionObj.getdisplayDate(table.getString("Start_Date")));

			//Show Work Order type
			try{
				// Resolves the numeric IWO_Type_Code to a name from the local type table.
				List<Cd_Wo_Type> lstWoType=controller_Cd_Wo_Type.getTypeAll();
				String	woType=null;

				for(int j=0; j<lstWoType.size(); j++){
					Cd_Wo_Type wotype=lstWoType.get(j);

					// IWO_Type_Code must parse as an integer; otherwise the exception is caught
					// below and " ---" is shown.
					if(Integer.parseInt(table.getString("IWO_Type_Code"))==wotype.wo_type_code){
						woType=wotype.wo_type;
						break;
					}
				}
				// When no type matches, woType stays null and this call throws, so the catch also
				// shows " ---"; a stored name of "null", in any letter case, shows " ---" as well.
				woType=woType.equalsIgnoreCase("null")? " ---":woType;
				woTypeTextView.setText(woType);
			}
			catch(Exception ex){
				woTypeTextView.setText(" ---");
			}

			dateTextView.setText(commonFuntionObj.getdisplayDate(table.getString("Start_Date")));
			// The service may send a single row as an object or several rows as an array. A lone
			// object is wrapped into a one-element array, and a missing key leaves an empty array,
			// so the list shows no rows.
			JSONArray tablel= new JSONArray();
			if(dataObject.has("Table1")){
				if(dataObject.get("Table1") instanceof  JSONObject){
					tablel.put(dataObject.getJSONObject("Table1"));
				}else
				tablel=dataObject.getJSONArray("Table1");
			}

			// Type 1 makes the adapter read task fields.
			ReportListAdapter taskAdapter= new ReportListAdapter(1, tablel);
			taskListView.setAdapter(taskAdapter);

			// Parts come from Table3 with the same object-or-array handling; type 2 makes the
			// adapter read part fields.
			JSONArray table3=new JSONArray();
			if(dataObject.has("Table3")){
				if(dataObject.get("Table3") instanceof JSONObject){
					table3.put(dataObject.getJSONObject("Table3"));
				}else	 table3=dataObject.getJSONArray("Table3");
			}

			ReportListAdapter partAdapter= new ReportListAdapter(2, table3);
			partListView.setAdapter(partAdapter);

			//Table8 for meter reading
			lstMeterReading = new ArrayList<Cd_Cm_Meter>();
			// Table8 has the same object-or-array shape, and each row becomes one Cd_Cm_Meter.
			if(dataObject.has("Table8")){
				//We will check type of object is JSONArray or JSONObject
				Object obj= dataObject.get("Table8");
				if(obj instanceof JSONObject){
					parseMeterReadingObject(dataObject.getJSONObject("Table8"));
				}else{
					JSONArray table8= dataObject.getJSONArray("Table8");
					// This loop index is its own local, so parsing rows never moves the
					// position in equipmentList.
					for (int i = 0; i <table8.length(); i++) {

						JSONObject obj1=table8.getJSONObject(i);
						parseMeterReadingObject(obj1);

					}
				}

			}
			// Called even when Table8 is absent, so the previous record's readings are replaced by
			// an empty list.
			setMeterReadingListAdapter();
			
			// Notes from Table7 get the same handling. Each field is read in its own try, so a
			// missing or mistyped key leaves only that field unset.
			ArrayList<Wo_Note> noteList=new ArrayList<Wo_Note>();

			//for notes
			if(dataObject.has("Table7")){
				//We will check type of object is JSONArray or JSONObject
				Object obj= dataObject.get("Table7");
				if(obj instanceof JSONObject){
					JSONObject obj1=dataObject.getJSONObject("Table7");

					Wo_Note woNote=new Wo_Note();
					try{woNote.Company_code=obj1.getInt("Company_Code");}catch(Exception ex){}
					try{woNote.IWO_No=obj1.getInt("IWO_No");}catch(Exception ex){}
					try{woNote.Note_Sr_No=obj1.getInt("Note_Sr_No");}catch(Exception ex){}
					try{woNote.Note_Type=obj1.getString("Note_Type");}catch(Exception ex){}
					try{woNote.Note=obj1.getString("Note");}catch(Exception ex){}
					try{woNote.Note_Create_Date_Time=obj1.getString("Note_Create_Date_Time");
					}catch(Exception ex){}
					try{woNote.Created_by=obj1.getString("Created_By");}catch(Exception ex){}

					noteList.add(woNote);
				}else{
					JSONArray table7= dataObject.getJSONArray("Table7");
					// As with the meter rows, this loop index is its own local and leaves the list
					// position alone.
					for (int i = 0; i <table7.length(); i++) {

						JSONObject obj1=table7.getJSONObject(i);

						Wo_Note woNote=new Wo_Note();
						try{woNote.Company_code=obj1.getInt("Company_Code");}catch(Exception ex){}
						try{woNote.IWO_No=obj1.getInt("IWO_No");}catch(Exception ex){}
						try{woNote.Note_Sr_No=obj1.getInt("Note_Sr_No");}catch(Exception ex){}
						try{woNote.Note_Type=obj1.getString("Note_Type");}catch(Exception ex){}
						try{woNote.Note=obj1.getString("Note");}catch(Exception ex){}
						try{woNote.Note_Create_Date_Time=obj1.getString("Note_Create_Date_Time");
						}catch(Exception ex){}
						try{woNote.Created_by=obj1.getString("Created_By");}catch(Exception ex){}

						noteList.add(woNote);
					}
				}

			}
			// A new notes adapter is set each time, so notes never carry over from the previous
			// record.
			setNotesList(noteList);

		}catch(JSONException ex){
			ex.printStackTrace();
			commonFuntionObj.showOKAlert(this, masterLanguage.getMaping("errorloadingreport","Error while loading Report"));
		}
		// Runs after both success and JSON failure and returns the view to the WO tab; the checked
		// listener fires only if the button was not already checked.
		woButton.setChecked(true);
	}

	/**
	 * The adapter keeps a reference to the given list rather than a copy.
	 */
	public void setNotesList(ArrayList<Wo_Note> woNoteList){
		NotesAdapter notesAdapter=new NotesAdapter(woNoteList);
		notesListView.setAdapter(notesAdapter);
	}

	/**
	 * Lists notes with type, creation time and text; getItem and getItemId return null and 0, so
	 * rows are read only through getView.
	 */
	public class NotesAdapter extends BaseAdapter{

		ArrayList<Wo_Note> notesList;
		int i;

		public NotesAdapter(ArrayList<Wo_Note> noteList) {
			this.notesList=noteList;
		}

		@Override
		public int getCount() {
			// Size of the list passed at construction; an empty list shows no notes.
			return notesList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {

			// Reuses a recycled row when the ListView passes one and inflates a new row only when
			// none is given.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.eq_report_notes_list_layout,null);
			}

			TextView noteTypeTextview=(TextView)view.findViewById(R.id.eq_report_note_adapter_note_type_textview);
			TextView noteDateTextview=(TextView)view.findViewById(R.id.eq_report_note_adapter_note_date_textview);
			TextView noteTextview=(TextView)view.findViewById(R.id.eq_report_note_adapter_note_textview);

			Wo_Note noteData=notesList.get(position);

			noteTypeTextview.setText(commonFuntionObj.setDisplayText(noteData.Note_Type));
			noteDateTextview.setText(commonFuntionObj.setDisplayText(noteData.Note_Create_Date_Time));
			noteTextview.setText(commonFuntionObj.setDisplayText(noteData.Note));
			return view;
		}

	}


	/**
	 * Renders rows of a JSON array as either tasks (type 1) or parts (any other type) in the
	 * shared eq_report_list_layout.
	 */
	public class ReportListAdapter extends BaseAdapter{

		JSONArray jsonArray;
		int type=0;

		public ReportListAdapter(int type, JSONArray jsonArray) {
			this.type=type;
			this.jsonArray=jsonArray;

		}

		@Override
		public int getCount() {
			if(type!=1)
				Log.v("jsonArray",""+jsonArray.length());
			return jsonArray.length();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {

			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.eq_report_list_layout,null);
			}

			TextView adapterNameTextView=(TextView)view.findViewById(R.id.adapter_name);
			TextView adapterDescTextView=(TextView)view.findViewById(R.id.adapter_desc);
			TextView adapterQuantityTextView=(TextView)view.findViewById(R.id.adapter_qantity);

			try {

				JSONObject jsonObj= jsonArray.getJSONObject(position);

				if(type==1){
					adapterNameTextView.setText(commonFuntionObj.setDisplayText(jsonObj.getString("Task_Code")));
					adapterDescTextView.setText(commonFuntionObj.setDisplayText(jsonObj.getString("Task_Description")));
					// INVISIBLE rather than GONE keeps the quantity column's space in task rows.
					adapterQuantityTextView.setVisibility(View.INVISIBLE);
				}else{
					adapterNameTextView.setText(commonFuntionObj.setDisplayText(jsonObj.getString("Part_No")));
					adapterDescTextView.setText(commonFuntionObj.setDisplayText(jsonObj.getString("Part_description")));

					// Quantity arrives as a string and must parse as a double. "##.##" drops
					// trailing zeros and keeps at most two decimals, so "3.0" shows as 3, "2.50"
					// as 2.5 and "1.234" as 1.23.
					DecimalFormat df = new DecimalFormat("##.##");
					adapterQuantityTextView.setText(df.format((Double.parseDouble(jsonObj.getString("Quantity")))));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return view;
		}

	}

	//Meter Reading
	private void setMeterReadingListAdapter(){
		// Built over lstMeterReading after onSuccess has filled it.
		EqMeterReadingAdapter adapter=new EqMeterReadingAdapter(this,lstMeterReading,null,0,false,null,-3);
		meterReadingsListview.setAdapter(adapter);
	}


	/**
	 * Copies one Table8 row into a Cd_Cm_Meter and appends it to lstMeterReading, which onSuccess
	 * creates first. The meter name is stored in Meter_Type, and a missing key leaves only that
	 * field at its default.
	 */
	private void parseMeterReadingObject(JSONObject obj1){
		Cd_Cm_Meter cmtr=new Cd_Cm_Meter();

		try {
			cmtr.Current_Meter_Reading=obj1.getString("Current_meter_reading");
		}catch(Exception ex){}
		try {
			cmtr.Current_Meter_Reading_Date=obj1.getString("Current_Meter_Reading_Date");
		}catch(Exception ex){}
		try {
			cmtr.Meter_Type=obj1.getString("Meter_Name");
		}catch(Exception ex){}


		try {
			lstMeterReading.add(cmtr);
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}


	//Enables or disables the previous and next buttons depending on the current position in the list
	private void setButtonVisibility(){
		Log.v("i", ""+listIndex);
		if(listIndex==0){
			previousButton.setEnabled(false);
			previousButton.setBackgroundColor(getResources().getColor(R.color.app_color_disable));
		}
		else
		{
			previousButton.setEnabled(true);
			previousButton.setBackgroundColor(getResources().getColor(R.color.app_color));
		}
		// With a single record, listIndex 0 meets both checks, so Previous and Next are both
		// disabled.
		if(listIndex==equipmentList.size()-1){
			nextButton.setEnabled(false);
			nextButton.setBackgroundColor(getResources().getColor(R.color.app_color_disable));

		}
		else {
			nextButton.setEnabled(true);
			nextButton.setBackgroundColor(getResources().getColor(R.color.app_color));
		}
	}

	}
