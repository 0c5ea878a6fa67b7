/*
 * Runs an attendance screen that scans a QR code, checks that the device is within 200 m of the
 * default facility and that the code's timestamp is within 30 s of now, and then posts an
 * attendance entry. The scan button first shows a list of activity types from the local database.
 * openScannerWithActivity stores the chosen type and starts the camera, and the result passes
 * through onActivityResult, checkIfInRange, calculateTimeDifference and processAttendanceEntry in
 * that order. The screen also shows the user's own QR code, made from their Base64-encoded
 * employee ID, and a drawer whose avatar can be picked, cropped and uploaded. Logout and the
 * profile upload both report back through onSuccess, and the isFromLogout flag, set before each
 * request, tells onSuccess which request answered.
 */
package com.renroNia.iM3.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.ActivityListAdapter;
import com.renroNia.iM3.adapter.CustomerNavidationDrawerAdapter;
import com.renroNia.iM3.db.DBController_Cd_Labour_Time;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Labour_Time;
import com.renroNia.iM3.receiver.TrailReceiver;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.service.LocationClass;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WebserviceResultInterface so that RequestHandler calls made by logout and by the
 * profile upload report back to onSuccess here.
 */
public class AttendanceDashboard extends BaseActivity implements WebserviceResultInterface{
	Button scanButton, QRCodeButton;
	/**
	 * Timeout for the attendance POST, given to DefaultRetryPolicy together with one retry; 60000
	 * ms is 60 s.
	 */
	private int MY_SOCKET_TIMEOUT_MS = 60000; //time in milliseconds (60 secound)
	/**
	 * Request code that identifies the scanner's result in onActivityResult.
	 */
	private static final int SERIOL_SCAN_HELP = 1033;
	DrawerLayout drawer;
	ListView navList;
	CustomerNavidationDrawerAdapter drawerAdapter;
	ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Kept as a field so both response listeners in processAttendanceEntry can close it once the
	 * server answers; it stays null until openActivityList has run.
	 */
	Dialog activityListDialog;
	private ImageView ivNewuser;
	/**
	 * Image picked while read permission was missing; onRequestPermissionsResult resumes cropping
	 * from it.
	 */
	private Uri mCropImageUri;
 	/**
 	 * Activity type passed to openScannerWithActivity and later sent as pstrActivityType, so it
 	 * must be set before a scan result is processed.
 	 */
 	private int activityName;
	ImageView logoutIV;
	/**
	 * Request code for the permission request made at startup; onRequestPermissionsResult does not
	 * test it.
	 */
	private static final int CAMERA_REQUEST_CODE = 1101;
	/**
	 * Both are set from the cropped image's URI in onActivityResult and read by
	 * callwebserviceToPostProfilePic; extension keeps its leading dot, e.g. ".jpg".
	 */
	String extension,fileName;
	/**
	 * Points at this activity and is handed to RequestHandler so responses come back to onSuccess.
	 */
	WebserviceResultInterface resultInterface;
	/**
	 * Opaque ARGB colours that encodeAsBitmap uses for unset and set QR modules.
	 */
	public int white = 0xFFFFFFFF;
	public int black = 0xFF000000;
	/**
	 * Logout sets this to true before it posts, and the profile upload sets it to false, so
	 * onSuccess can tell the two replies apart.
	 */
	boolean isFromLogout = false;
	/**
	 * The timestamp rebuilt from a scanned payload must match this pattern: the date comes first,
	 * then a space, then the time in 24-hour form.
	 */
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	@Override
	protected void onResume() {
		super.onResume();
		// Relabels the two buttons on every resume, keeping their current text as the fallback
		// when no mapping exists.
		setMapping();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_dashboard);
		scanButton = (Button) findViewById(R.id.dashboard_attendance_popup_scan_button);
		QRCodeButton = (Button) findViewById(R.id.dashboard_attendance_popup_get_button);
		logoutIV = (ImageView) findViewById(R.id.iv_Logout);
		// Runs before any scan so the camera, storage and location permissions can be granted up
		// front.
		checksintCameraPermission();
		setDrawer();
		resultInterface = this;
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DBController_Cd_Labour_Time db = new DBController_Cd_Labour_Time(AttendanceDashboard.this);
				// Reads the activity types from the local database and lets the user pick one in a
				// dialog before the scanner opens.
				ArrayList<Cd_Labour_Time> activityList = db.getActivityList();
				openActivityList(activityList);
			}
		});
		QRCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				generateQRCodeValues();
			}
		});
		logoutIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
	}
	private void setMapping() {
		Button myProfileTV = (Button) findViewById(R.id.dashboard_attendance_popup_scan_button);
		// Looks up each label by key through masterLanguage, with the existing button text as the
		// default.
		myProfileTV.setText(masterLanguage
				.getMaping("scanfacilitycode",
						myProfileTV.getText().toString()));

		Button activitiReportTV = (Button) findViewById(R.id.dashboard_attendance_popup_get_button);
		activitiReportTV.setText(masterLanguage
				.getMaping("myqrcode",
						activitiReportTV.getText().toString()));
	}
	public void checksintCameraPermission() {
		// Runtime permissions exist only from API 23; on older versions they are granted at
		// install.
		if (Build.VERSION.SDK_INT >= 23) {
			// Only the camera permission is tested, so when it is already granted the other four
			// permissions in the array are not requested here.
			if (checkSelfPermission(Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED) {
				Log.d("MyApp", "Request permission");
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, CAMERA_REQUEST_CODE); // your request code
			}
		}
	}



	/*------------------Set drawer--------*/
	private void setDrawer() {
		navList = (ListView) findViewById(R.id.left_drawer);
		drawer = (DrawerLayout) findViewById(R.id.home_drawer_layout);
		drawerAdapter = new CustomerNavidationDrawerAdapter(this, true);
		Handler h = new Handler();
		// The adapter is attached 100 ms later on the main thread, and the header and footer below
		// are added synchronously first, so they are in place before setAdapter runs.
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				navList.setAdapter(drawerAdapter);
			}
		}, 100);
		navList.bringToFront();
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.dashboard_drawer_list_header, navList, false);
		navList.addHeaderView(header, null, false);
		ivNewuser = (ImageView) header.findViewById(R.id.iv_new_user);
		// Adding the current time as a query string makes every load a distinct URL, so a cached
		// copy of an older photo is not reused.
		String userImageUrl = preferencesObj.getSignatureURL(AttendanceDashboard.this)+"/attachment/technician/"+preferencesObj.getCompanyCode(this)+"_"+preferencesObj.getStrEmployeeId(this)+".jpg"+"?"+ System.currentTimeMillis();
		Log.v("userImageUrl",""+userImageUrl);
		// A max width and height of 0 leave the bitmap unscaled; on failure only a log line is
		// written and the avatar keeps the image set in its layout.
		ImageRequest imageRequest = new ImageRequest(userImageUrl,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						ivNewuser.setImageBitmap(response);
					}
				}, 0, 0, null,
				new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						Log.v("error_image", "" + error.toString());
					}
				});
		RequestQueue queue = Volley.newRequestQueue(this);
		queue.add(imageRequest);
		ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.dashboard_drawer_list_footer, navList, false);
		navList.addFooterView(footer, null, false);
		// Tapping the avatar starts the pick, crop and upload chain that onActivityResult handles.
		ivNewuser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CropImage.startPickImageActivity(AttendanceDashboard.this);
			}
		});
		// With a null Toolbar the toggle only reacts to the drawer opening and closing, and both
		// callbacks rebuild the options menu.
		mDrawerToggle = new ActionBarDrawerToggle(this, drawer, (Toolbar) null, R.string.app_name, R.string.app_name) {

			/**
			 * Called when a drawer has settled in a completely closed state.
			 */
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				invalidateOptionsMenu();
			}

			/**
			 * Called when a drawer has settled in a completely open state.
			 */
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu();
			}

		};

		TextView userName = (TextView)header.findViewById(R.id.tv_UserName);
		TextView facCode = (TextView)header.findViewById(R.id.tv_FacilityCodeName);
		String strUserName =  preferencesObj.getStrUserId(this)+",";
		try {
			// Turns the HTML entity for an ampersand back into a plain "&" in the stored user ID
			// before it is shown.
			strUserName = strUserName.replaceAll("&amp;", "&");
		} catch (Exception e) {
		}
		userName.setText(strUserName);
		// Company name and default facility code appear on two lines, separated by a comma and a
		// newline.
		String companyName = preferencesObj.getCompanyName(AttendanceDashboard.this) + ", " + '\n' + preferencesObj.getDefaultFacilityCode(AttendanceDashboard.this);
		try {
			companyName = companyName.replaceAll("&amp;", "&");
			facCode.setText(companyName);
		} catch (Exception e) {
			try {
				facCode.setText(companyName);
			} catch (Exception ex) {

			}
		}
		LinearLayout offlineLayout = (LinearLayout) footer.findViewById(R.id.offline_lauout);
		View divider = footer.findViewById(R.id.divider);
		// The offline entry and its divider are hidden on this screen.
		offlineLayout.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		LinearLayout logout = (LinearLayout) footer.findViewById(R.id.drawer_logout_layout);
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
	}
	protected void logout() {
		// The dialog below can be dismissed neither by touching outside it nor with back, so the
		// user must choose OK or cancel.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
		builder.setMessage("\n" + masterLanguage.getMaping("Doyouwanttologout", "Do you want to logout?") + "\n");
		String yes = getString(android.R.string.ok);
		String no = masterLanguage.getMaping("cancel", getString(android.R
				.string.cancel));
		builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog2, int id2) {
				// Set before the request so that onSuccess treats the reply as a logout.
				isFromLogout = true;
				RequestHandler rh = new RequestHandler();
				HashMap<String, String> params2 = new HashMap<String, String>();
				params2.put("CompanyCode", preferencesObj.getCompanyCode(AttendanceDashboard.this));
				params2.put("UserID", preferencesObj.getStrUserId(AttendanceDashboard.this));
				params2.put("EmployeeID", preferencesObj.getStrEmployeeId(AttendanceDashboard.this));
				// Posts the company, user and employee IDs to the logout service; the reply
				// arrives in onSuccess through resultInterface.
				rh.sendPostMobileRequest(AttendanceDashboard.this, preferencesObj.getSignatureURL(AttendanceDashboard.this)+"/web/services/Mobile.asmx/"+NetworkUrl.LogoutTechnician, params2, resultInterface, null);
			}
		});
		builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id2) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}
	private void openActivityList(ArrayList<Cd_Labour_Time> activityList) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater dialogLayout = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = dialogLayout.inflate(R.layout.dashboard_activity_list_popup, null);
		builder.setView(dialogView);
		activityListDialog = builder.create();
		// A transparent window background lets the popup layout's own shape show through.
		activityListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView selectActTV = (TextView) dialogView.findViewById(R.id.selectAct);
		Button cancelButton = (Button) dialogView.findViewById(R.id.activity_list_dialog_cancel_button);
		selectActTV.setText(masterLanguage.getMaping("selectActivity", selectActTV.getText().toString()));
		cancelButton.setText(masterLanguage.getMaping("close", cancelButton.getText().toString()));
		ListView list = (ListView) dialogView.findViewById(R.id.activity_list_dialog_listview);
		activityListDialog.show();
		// The rows are the activity types read from the local database in the scan button handler.
		list.setAdapter(new ActivityListAdapter(this,activityList));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activityListDialog.dismiss();
			}
		});
	}

	public void openScannerWithActivity(int activityType) {
		// Stored for processAttendanceEntry, which sends it only after the scan passes the
		// distance and time checks.
		activityName = activityType;
		Intent i_serialScan = new Intent(AttendanceDashboard.this, CameraTestActivity.class);
		// The scan comes back to onActivityResult under SERIOL_SCAN_HELP.
		startActivityForResult(i_serialScan, SERIOL_SCAN_HELP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == SERIOL_SCAN_HELP) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					// Closes a static dialog held by MasterFragment; any failure here, such as
					// that dialog being null, is ignored.
					MasterFragment.dialog.dismiss();
				} catch (Exception er) {
				}
				String serial_ScanNo = intent.getStringExtra("SCAN_RESULT");
				// An empty or missing scan result is dropped without any message.
				if (!TextUtils.isEmpty(serial_ScanNo)) {
					try {
						serial_ScanNo = decrypt(serial_ScanNo);
						// The payload is Base64 text holding fields separated by '|'. Fields 1 and
						// 2 are joined with a space and must form MM/dd/yyyy HH:mm:ss. A payload
						// with fewer than three fields, such as a code holding only an ID, throws
						// on get and ends up in the catch below.
						List<String> scannedResult = Arrays.asList(serial_ScanNo.split("\\|"));
						String employeeID = scannedResult.get(0);
						String decodedTime = scannedResult.get(1);
						String decodedDate = scannedResult.get(2);
						checkIfInRange(decodedTime + " " + decodedDate);
					} catch (Exception e) {
						// This alert is also reached on malformed Base64 and on any exception
						// thrown further on in checkIfInRange, such as facility coordinates that
						// cannot be parsed.
						commonFuntionObj.showOKAlert(AttendanceDashboard.this, masterLanguage.getMaping("scanvalidqrcode", "Scan valid QR Code"));
					}
				}
			}
		} else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(intent);
			if (resultCode == RESULT_OK) {
				ivNewuser.setImageURI(result.getUri());
				// The extension starts at the last '.' of the URI string, so ".../cropped.jpg"
				// gives ".jpg"; the URI must contain a dot.
				int index = result.getUri().toString().lastIndexOf(".");
				extension = result.getUri().toString().substring(index);
				fileName = commonFuntionObj.getFileNameFromUrl(result.getUri().toString());
				// Uploads at once; the bitmap is read back from ivNewuser, so setImageURI has to
				// come first.
				callwebserviceToPostProfilePic();
			} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
				Toast.makeText(this, masterLanguage.getMaping("cropingFail", "Cropping failed: ") + result.getError(), Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Uri imageUri = CropImage.getPickImageResultUri(this, intent);
				// For API >= 23 we need to check specifically that we have permissions to read external storage.
				if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
					// request permissions and handle the result in onRequestPermissionsResult()
					mCropImageUri = imageUri;
					// Request code 0 is not checked on return; onRequestPermissionsResult relies
					// on mCropImageUri being non-null instead.
					requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
				} else {
					// no permissions required or already granted, can start crop image activity
					startCropImageActivity(imageUri);
				}
			}
		}
	}

	/**
	 * Start crop image activity for the given image.
	 */
	private void startCropImageActivity(Uri imageUri) {
		// Crops to a 1:1 square resized exactly to 640×640 px, with the result returning under
		// CROP_IMAGE_ACTIVITY_REQUEST_CODE.
		CropImage.activity(imageUri)
				.setGuidelines(CropImageView.Guidelines.ON)
				.setAspectRatio(1, 1)
				.setRequestedSize(640, 640, CropImageView.RequestSizeOptions.RESIZE_EXACT)
				.setMultiTouchEnabled(true)
				.start(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Every permission result reaches this method, including the startup request; cropping
		// resumes only when an image is pending and the first permission in the array was granted.
		if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startCropImageActivity(mCropImageUri);
		}
	}

	/**
	 * Inverse of encrypt: it Base64-decodes the text and reads the bytes as UTF-8. It returns ""
	 * only after an encoding exception, and malformed Base64 throws to the caller.
	 */
	public String decrypt(String frmData) {
		byte[] data = new byte[0];
		String text = "";
		try {
			data = Base64.decode(frmData, Base64.DEFAULT);
			text = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return text;
	}
	private void checkIfInRange(String input) {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Without fine-location permission the location is treated as null. Otherwise the last
		// cached fix of the best enabled provider is used, which can also be null when no fix is
		// cached.
		Location location = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ? null
				: locationManager.getLastKnownLocation(locationManager.getBestProvider(new Criteria(), true));
		if (location == null) {
			Toast.makeText(getApplicationContext(), masterLanguage.getMaping("GPSSignalNotFound", "GPS signal not found"), Toast.LENGTH_SHORT).show();
		} else if (distance_in_meter(location.getLatitude(), location.getLongitude()) < 200) {
			calculateTimeDifference(input);
		} else {
			commonFuntionObj.showOKAlert(this, masterLanguage.getMaping("youarenotfacility", "You are not in facility"));
		}
	}
	// Haversine distance from the default facility location, in m
	private double distance_in_meter(double lat, double lon) {
		// Facility coordinates are stored as strings, and parseDouble throws on a missing or
		// malformed value.
		double facilityLat = Double.parseDouble(preferencesObj.getDefaultIFacilityLatitude(this));
		double facilityLon = Double.parseDouble(preferencesObj.getDefaultIFacilityLongitude(this));
		double R = 6371000; // Radius of the earth in m
		double halfDLat = (facilityLat - lat) * Math.PI / 180 / 2;
		double halfDLon = (facilityLon - lon) * Math.PI / 180 / 2;
		double a =
				Math.sin(halfDLat) * Math.sin(halfDLat) +
						Math.cos(facilityLat * Math.PI / 180) * Math.cos(lat * Math.PI / 180) *
								Math.sin(halfDLon) * Math.sin(halfDLon);
		// Twice atan2(√a, √(1−a)) is the central angle, and multiplying it by the radius gives the
		// great-circle distance.
		return Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 2 * R;
	}

	private void calculateTimeDifference(String input) {
		Date currentTime = Calendar.getInstance().getTime();
		String qrCodeTime = input;
		try {
			// Parsed with the device's default time zone, so the code's timestamp is read as local
			// time.
			Date timeOnDecryptDate = dateTimeFormat.parse(qrCodeTime);
			Log.v("cuttentTime",""+currentTime);
			Log.v("timeOnDecryptDate",""+timeOnDecryptDate);
			// Holds the difference in milliseconds despite its name. abs accepts codes up to 30 s
			// away in either direction, e.g. 25000 ms passes, while 40000 or -40000 ms shows the
			// expiry alert.
			long seconds = (currentTime.getTime() - timeOnDecryptDate.getTime());
			if(Math.abs(seconds) < 30 * 1000) {
				Log.v("In","Below");
				processAttendanceEntry();
			}else {
				Log.v("In","above");
				commonFuntionObj.showOKAlert(this,"Qr code has been expire");
			}
		} catch (ParseException e) {
			e.printStackTrace();
			commonFuntionObj.showOKAlert(this, masterLanguage.getMaping("scanvalidqrcode", "Scan valid QR Code"));
		}
	}
	protected void processAttendanceEntry() {
		//Request a string response from the provided URL.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, preferencesObj.getBaseURL(this) + "/" + NetworkUrl.WEB_URL + NetworkUrl.AddUpdtEmpAttendance, new Response.Listener<String>() {
			@Override
			public void onResponse(String response1) {
				// Strips markup tags and newlines so that a reply wrapped in markup can be parsed
				// as JSON or compared as plain text.
				String strResponse = response1.replaceAll("<[^>]*>", "").replaceAll("\n", "");
				Log.v("response", strResponse);
				try {
					// A JSON reply shows its description field; otherwise the stripped text is
					// checked for "-100" and, if it is not that, shown as it is.
					JSONObject jsObj = new JSONObject(strResponse);
					Toast.makeText(AttendanceDashboard.this, jsObj.getString("description"), Toast.LENGTH_SHORT).show();
				} catch (JSONException jse) {
					if (strResponse.equals("-100")) {
						Toast.makeText(AttendanceDashboard.this, "Scanned Employee ID Doesn't Exist.", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(AttendanceDashboard.this, strResponse, Toast.LENGTH_SHORT).show();
					}
				}
				// The try covers the case where activityListDialog was never created.
				try {
					activityListDialog.dismiss();
				} catch (Exception e) {

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("error", "" + error.getStackTrace());
				Toast.makeText(AttendanceDashboard.this, "Unable to record attendance. Please try again.", Toast.LENGTH_SHORT).show();
				try {
					activityListDialog.dismiss();
				} catch (Exception e) {

				}
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Date and time come from commonFuntionObj when the request is sent, not from the
				// scanned code, and the IDs are those of the logged-in user on this device.
				params.put("iFacilityCode", "" + preferencesObj.getDefaultIFacilityCode(AttendanceDashboard.this));
				params.put("pintCompanyCode", preferencesObj.getCompanyCode(AttendanceDashboard.this));
				params.put("pstrEmployeeID", preferencesObj.getStrEmployeeId(AttendanceDashboard.this));
				params.put("pstrDate", commonFuntionObj.getDate());
				params.put("pstrTime", commonFuntionObj.getTime());
				params.put("pstrUserID", preferencesObj.getStrUserId(AttendanceDashboard.this));
				params.put("pstrActivityType", "" + activityName);
				params.put("DeviceID", preferencesObj.getDeviceId(AttendanceDashboard.this));
				params.put("Token", preferencesObj.getToken(AttendanceDashboard.this));
				// Keep the token out of the log
				Map<String, String> logParams = new HashMap<String, String>(params);
				logParams.remove("Token");
				Log.v("Map", "" + logParams);

				return params;
			}

			@Override
			public String getBodyContentType() {
				return "application/x-www-form-urlencoded; charset=UTF-8";
			}
		};
		// 60 s timeout, one retry, and a backoff multiplier of 1.0, so the retry keeps the same
		// timeout.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
				1,
				1.0f));
		// Uses the shared queue from RequestHandler.
		RequestHandler.queue(this).add(stringRequest);
	}
	private void generateQRCodeValues() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater dialogLayout = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = dialogLayout.inflate(R.layout.dashboard_qr_code_popup, null);
		builder.setView(dialogView);
		AlertDialog dialog = builder.create();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ImageView qrCodeIV = (ImageView) dialogView.findViewById(R.id.qr_code_imageview);
		String userID = preferencesObj.getStrEmployeeId(this);
		try {
			// The code's content is the Base64 of the employee ID alone.
			Bitmap bitmap = encodeAsBitmap(encrypt(userID));
			// When encoding fails, encodeAsBitmap returns null and the dialog shows an empty
			// image.
			qrCodeIV.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.show();
	}

	Bitmap encodeAsBitmap(String str){
		try {
			// ZXing renders a 500×500 matrix for the QR code; null hints leave its defaults in
			// place.
			BitMatrix result = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 500, 500, null);
			int w = result.getWidth();
			int h = result.getHeight();
			// Row-major pixel array: pixel (x, y) sits at index y*w + x, e.g. (3, 2) is at 2*w +
			// 3, black for set bits and white otherwise.
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				int offset = y * w;
				for (int x = 0; x < w; x++) {
					pixels[offset + x] = result.get(x, y) ? black :white;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, 500, 0, 0, w, h);
			return bitmap;
		} catch (Exception iae) {
			iae.printStackTrace();
			return null;
		}
	}
	/**
	 * Inverse of decrypt: UTF-8 bytes are encoded as Base64 with flags 0 (DEFAULT), which appends
	 * a line break that trim() removes; e.g. "E1" becomes "RTE=".
	 */
	public String encrypt(String frmData) {
		String toEncrypt = "";
		try {
			byte[] encodeVal = frmData.getBytes("UTF-8");
			toEncrypt = Base64.encodeToString(encodeVal, 0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return toEncrypt.trim();
	}

	@Override
	public void onSuccess(String responseString) {
		// Logout reply: it clears all stored preferences, cancels the alarm for TrailReceiver,
		// stops the location service and returns to LandingActivity.
		if(isFromLogout){
			preferencesObj.deleteAllSharePrefs(AttendanceDashboard.this);
			try {
				Intent i = new Intent(this, TrailReceiver.class);
				// cancel only removes an alarm whose PendingIntent matches this request code and
				// intent.
				PendingIntent alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, i, PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(alarmIntent);
				stopService(new Intent(this, LocationClass.class));
			} catch (Exception e) {

			}
			Intent intent = new Intent(getApplicationContext(), LandingActivity.class);
			// CLEAR_TOP removes activities above an existing LandingActivity in the task, and
			// finish closes this screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}else{
			Log.v("In","isFromPostImage");
			// Upload reply: any response text containing "Success" counts as success.
			if(responseString.contains("Success")){
				Toast.makeText(AttendanceDashboard.this, masterLanguage
						.getMaping("proPicUpdateSuccessfully",
								"Profile Picture Updated Successfully"), Toast.LENGTH_SHORT).show();
			}else{
			Toast.makeText(AttendanceDashboard.this, masterLanguage
					.getMaping("errorUploadProfilePic",
							"Error while uploading Profile Picture.Please try again later."), Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onError() {

	}
	private void callwebserviceToPostProfilePic(){
		isFromLogout = false;
		// The cast requires the ImageView's drawable to be a BitmapDrawable.
		Bitmap bitmap = ((BitmapDrawable) ivNewuser.getDrawable()).getBitmap();
		RequestHandler rh = new RequestHandler();
		JSONObject params = new JSONObject();
		JSONObject userAcceptanceModel = new JSONObject();
		try {
			// Each put has its own try, so a failure skips only that key; org.json drops a key
			// whose value is null, so a null extension or fileName leaves that field out.
			userAcceptanceModel.put("ID","0");
		} catch (Exception e) {
		}
		try {
			// Spaces in the company code and employee ID are replaced with '+' before sending.
			userAcceptanceModel.put("CompanyCode", preferencesObj.getCompanyCode(this).replaceAll(" ", "+"));
		} catch (Exception e) {
		}
		try {
			// Mode and most other fields are fixed zero or empty values; only company code, user
			// ID, employee ID, extension and file name change from call to call.
			userAcceptanceModel.put("Mode","DP");
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("FirstName","");
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("LastName","");
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("MobileNo","");
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("EmailID","");
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("UserID", preferencesObj.getStrUserId(AttendanceDashboard.this));
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("AcceptanceFor","0");
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("Location","");
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("IWONo","0");
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("FileExtension", extension);
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("EmployeeID", preferencesObj.getStrEmployeeId(AttendanceDashboard.this).replaceAll(" ", "+"));
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("DocumentID", "0");
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("FileName", fileName);
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("Comments","");
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("IEqCode","0");
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("WoType","");
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("QuoteID","");
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("WoNo","");
		} catch (Exception e) {
		}
		try {
			userAcceptanceModel.put("InvoiceNo","");
		} catch (Exception e) {
		}
		JSONArray attachments = new JSONArray();
		JSONObject jsonObject1 = new JSONObject();
		try {
			// The single attachment carries the bitmap as the string returned by getStringImage,
			// under the fixed file name "Profile".
			jsonObject1.put("FileData", commonFuntionObj.getStringImage(bitmap));
		} catch (Exception e) {
		}
		try {
			jsonObject1.put("TypeCode","");
		} catch (Exception e) {
		}
		try {
			jsonObject1.put("Description","");
		} catch (Exception e) {
		}
		try {
			jsonObject1.put("FileName", "Profile");
		} catch (Exception e) {
		}
		try {
			jsonObject1.put("ActionType", "0");
		} catch (Exception e) {
		}
		attachments.put(jsonObject1);

		try {
			userAcceptanceModel.put("Attachments", attachments);
		} catch (Exception e) {

		}
		try {
			// The whole model is wrapped under the key userAcceptanceModel.
			params.put("userAcceptanceModel", userAcceptanceModel);
		} catch (Exception e) {

		}
		// Posted to USER_ACCEPTANCE with a progress label; the reply reaches onSuccess while
		// isFromLogout is false.
		rh.postImageWithJSONObject(AttendanceDashboard.this, NetworkUrl.USER_ACCEPTANCE, params, resultInterface, masterLanguage.getMaping("uploadimg", "Uploading image"));
	}

}
