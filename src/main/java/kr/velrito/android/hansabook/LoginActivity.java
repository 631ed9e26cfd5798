/*
 * Login screen. It fills in the saved id and password when the save option is on, sends the
 * entered values through JsonServiceRequester, and on a "1" result stores the account and opens
 * ShowTableLay. The checkbox writes its state to preferences as soon as it changes. The password
 * is also kept in Constants.password for the rest of the app.
 */
package kr.velrito.android.hansabook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import kr.velrito.android.hansabook.commons.Constants;
import kr.velrito.android.hansabook.commons.Utils;
import kr.velrito.android.hansabook.net.JsonRequestThread;
import kr.velrito.android.hansabook.net.JsonServiceRequester;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class LoginActivity extends BaseActivity {

    private EditText idEt;
    private EditText pwEt;
    private CheckBox saveAccountCb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        idEt = (EditText) findViewById(R.id.login_id_EditText);
        pwEt = (EditText) findViewById(R.id.login_pw_EditText);
        saveAccountCb = (CheckBox) findViewById(R.id.login_saveAccount_CheckBox);

        // Fields are filled only when the save flag is set; missing values default to empty
        // strings.
        if (Utils.getBooleanByPreference(this, Constants.PRE_BOOLEAN_SAVE_ACCOUNT, false)) {
            idEt.setText(Utils.getStringByPreference(this, Constants.PRE_STRING_USER_ID, ""));
            pwEt.setText(Utils.getStringByPreference(this, Constants.PRE_STRING_USER_PW, ""));
            saveAccountCb.setChecked(true);
        }
        saveAccountCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved on each toggle, not at login. A password saved earlier stays
                // in preferences until the next successful login with the box unchecked removes
                // it.
                Utils.setPreference(LoginActivity.this, Constants.PRE_BOOLEAN_SAVE_ACCOUNT, isChecked);
            }
        });

        findViewById(R.id.login_login_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field text is read at click time and sent as entered.
                JsonServiceRequester.requestLogin(LoginActivity.this, idEt.getText().toString(), pwEt.getText().toString(),
                        new JsonRequestThread.INetSuccessCallback() {
                            @Override
                            public void sendCallback(JSONArray jsonArray) {
                                Utils.log("tp3~");
                                
                                // Success is decided only by the first element's "result" field
                                // equalling "1"; any other value shows the error toast.
                                if("1".equals(((JSONObject) jsonArray.get(0)).get("result").toString())) {
                                    // The id is stored after every successful login, but it is
                                    // filled in on later launches only while the save flag is on.
                                    Utils.setPreference(LoginActivity.this, Constants.PRE_STRING_USER_ID, idEt.getText().toString());
                                    // The password is kept in memory, and in preferences only when the user saves the account.
                                    Constants.password = pwEt.getText().toString();
                                    if (saveAccountCb.isChecked()) {
                                        Utils.setPreference(LoginActivity.this, Constants.PRE_STRING_USER_PW, Constants.password);
                                    } else {
                                        Utils.removePreference(LoginActivity.this, Constants.PRE_STRING_USER_PW);
                                    }
                                    
                                    // CLEAR_TOP together with finish() keeps the login screen off
                                    // the back stack after a successful login.
                                    Intent i = new Intent(LoginActivity.this, ShowTableLay.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();
                                    
                                } else {
                                    Toast.makeText(LoginActivity.this, "로그인 정보가 옳지 않습니다. 다시 입력해 주세요.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });// end requestLogin()
            }
        });

    }
}
