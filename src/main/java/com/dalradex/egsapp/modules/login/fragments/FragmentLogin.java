/*
 * Login page: the user enters an account and password and picks a server from a searchable dialog,
 * then the login button sends all of it to LoginViewModel with FLAG_LOGIN. The chosen server's
 * name, IP and two ports flow through saveServerAddress into this fragment's fields, the App
 * statics and PrefUtil. onResume reads the last values back through EGSGlobalUtil and reapplies
 * them the same way. Server searches go through EGSServerAddressModel, which reports back via
 * getServerAddress to refill the list the dialog shows. When the status observer sees FLAG_LOGIN,
 * it opens MainActivity and finishes the host activity.
 */
package com.dalradex.egsapp.modules.login.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

import com.dalradex.egsapp.App;
import com.dalradex.egsapp.R;
import com.dalradex.egsapp.base.EGSBaseFragment;
import com.dalradex.egsapp.base.EGSConst;
import com.dalradex.egsapp.bean.CustomStatus;
import com.dalradex.egsapp.ext.GlobalManager;
import com.dalradex.egsapp.ext.Loading;
import com.dalradex.egsapp.modules.login.EGSServerAddressContract;
import com.dalradex.egsapp.modules.login.EGSServerAddressModel;
import com.dalradex.egsapp.modules.login.LoginViewModel;
import com.dalradex.egsapp.modules.login.ServerAddressAdapter;
import com.dalradex.egsapp.modules.main.MainActivity;
import com.dalradex.egsapp.modules.server.bean.ServerAddress;
import com.dalradex.egsapp.modules.server.bean.ServerList;
import com.dalradex.egsapp.utils.EGSGlobalUtil;
import com.dalradex.egsapp.utils.PrefUtil;
import com.google.common.base.Strings;

import java.util.ArrayList;

import me.xujichang.xbase.baseutils.shake.XOnClickListener;
import me.xujichang.xbase.net.wrapper.WrapperEntity;

/**
 * 登录界面
 */
public class FragmentLogin extends EGSBaseFragment implements EGSServerAddressContract.View {

    private ImageView mIvLogo;
    private AutoCompleteTextView mActvAccount;
    private ToggleButton mTbAccount;
    private EditText mEtPwd;
    private ToggleButton mTbPwd;
    private Button mBtnOperate;
    private TextView mTvRegister;
    private TextView mTvForgotPwd;
    private TextView mTvServerAddress;
    private Group mGroupLoginRegist;
    /**
     * Assigned in initData on lazy load; the login button's handler calls it.
     */
    private LoginViewModel viewModel;
    /**
     * Built once on the first server-address tap and reused afterwards.
     */
    private Dialog dialog;
    private EGSServerAddressModel egsServerAddressModel;


    //服务器地址下拉选择栏
    private ServerAddressAdapter serverAddressAdapter;
    /**
     * Backing list of the dialog's adapter; the item click handler indexes it by position and
     * getServerAddress refills it in place, so it must stay the same instance the adapter was
     * given.
     */
    private ArrayList<ServerAddress> serverAddressArrayList;
    /**
     * These three mirror the last selection and are what executeLogin receives; the text field
     * only holds the server name.
     */
    private String serverIp = "";
    private int serverImagePort = 0;
    private int serverInterfacePort = 0;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.egs_fragment_login, container, false);
        return initView(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDataLazyLoad() {
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the form with the last saved account, password and server name each time the
        // page comes back into view.
        mActvAccount.setText(EGSGlobalUtil.getLastLoginAccount());
        mEtPwd.setText(EGSGlobalUtil.getLastLoginPwd());
        mTvServerAddress.setText(EGSGlobalUtil.getLastServerName());
        // Puts the cursor after the restored text rather than at its start.
        mActvAccount.setSelection(mActvAccount.getText().toString().length());
        mEtPwd.setSelection(mEtPwd.getText().toString().length());
        // Reapplies the stored server so the fields and App statics are set again even if no
        // server is picked on this visit.
        saveServerAddress(EGSGlobalUtil.getLastServerName(),EGSGlobalUtil.getLastServerIp(),EGSGlobalUtil.getLastServerImagePort(),EGSGlobalUtil.getLastServerInterfacePort());
    }

    private void initData() {
        // Passes this fragment as the contract view, so search results come back through
        // getServerAddress.
        egsServerAddressModel = new EGSServerAddressModel(getActivity(), this);
        viewModel = createViewModel(LoginViewModel.class);
        viewModel.subscribeLoading().observe(getLifecycleOwner(), new Observer<Loading>() {
            @Override
            public void onChanged(Loading loading) {
                operateLoading(loading);
            }
        });
        viewModel.subscribeCustomStatus().observe(getLifecycleOwner(), new Observer<CustomStatus>() {
            @Override
            public void onChanged(CustomStatus customStatus) {
                // FLAG_LOGIN is the flag the login button passes to executeLogin, so this branch
                // reacts only to that request's status.
                if (customStatus.getFlag() == EGSConst.StatusFlag.FLAG_LOGIN) {
                    toActivity(MainActivity.class);
                    // Finishing the host activity removes the login screens once MainActivity is
                    // opened.
                    getActivity().finish();
                } else if (customStatus.getCode() == 1020) {//提示账号已经在其他地点登录信息
                    Toast.makeText(getActivity(), customStatus.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    private View initView(View v) {
        mIvLogo = v.findViewById(R.id.iv_logo);
        mActvAccount = v.findViewById(R.id.actv_account);
        mTbAccount = v.findViewById(R.id.tb_account);
        mEtPwd = v.findViewById(R.id.et_pwd);
        mTbPwd = v.findViewById(R.id.tb_pwd);
        mBtnOperate = v.findViewById(R.id.btn_operate);
        mTvRegister = v.findViewById(R.id.tv_register);
        mTvForgotPwd = v.findViewById(R.id.tv_forgot_pwd);
        mTvServerAddress = v.findViewById(R.id.tv_server_address);
        proxyClick(mTvForgotPwd, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView data) {
                // App.serverNme is filled by saveServerAddress, so password recovery is only
                // offered once a server has been chosen or restored.
                if (App.serverNme.equals("")) {
                    Toast.makeText(getActivity(), "请先选择服务器地址", Toast.LENGTH_LONG).show();
                } else {
                    Navigation.findNavController(data).navigate(R.id.action_retrievePassword);
                }
            }
        });

        proxyClick(mTvRegister, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView data) {
                Navigation.findNavController(data).navigate(R.id.action_register);
            }
        });

        proxyClick(mTvServerAddress, new XOnClickListener<TextView>() {
            @Override
            public void onClick(TextView data) {
                // Must run before the search: the first call creates the list and adapter that
                // getServerAddress writes into.
                showDialog();
                // Same call the search box makes on each text change, here with empty text so the
                // list is filled before anything is typed.
                egsServerAddressModel.serverFind("", 5, 1);
            }
        });

        proxyClick(mBtnOperate, new XOnClickListener<Button>() {
            @Override
            public void onClick(Button data) {
                String account = mActvAccount.getText().toString();
                String pwd = mEtPwd.getText().toString();
                String serverAddress = mTvServerAddress.getText().toString();
                // All three must be non-empty; the shown server name is sent along, while the IP
                // and ports come from the fields set by saveServerAddress.
                if (!Strings.isNullOrEmpty(account) && !Strings.isNullOrEmpty(pwd) && !Strings.isNullOrEmpty(serverAddress)) {
                    viewModel.executeLogin(account, pwd, EGSConst.StatusFlag.FLAG_LOGIN, serverAddress, serverIp, serverImagePort, serverInterfacePort);
                } else {
                    GlobalManager.showToast("服务器，用户名和密码均不能为空");
                }
            }
        });

        //账号密码切换
        mTbAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        //密码开关
        mTbPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked shows the password as plain text, checked masks it.
                if (!isChecked) {
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Moves the cursor back to the end after the input type changes.
                mEtPwd.setSelection(mEtPwd.getText().toString().length());
            }
        });
        // Starts masked; the listener above runs only if this actually changes the checked state.
        mTbPwd.setChecked(true);
        return v;
    }

    private void showDialog() {
        // A reused dialog still shows the previous results until the new search returns.
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = new Dialog(getActivity());
            View view = getLayoutInflater().inflate(R.layout.dialog_search, null);
            dialog.setContentView(view);
            SearchView searchView = view.findViewById(R.id.searchView);
            ListView listView = view.findViewById(R.id.listView);
            searchView.setIconifiedByDefault(false);

            serverAddressArrayList = new ArrayList<>();
            serverAddressAdapter = new ServerAddressAdapter(getActivity(), serverAddressArrayList);
            listView.setAdapter(serverAddressAdapter);
            listView.setTextFilterEnabled(true);
            //搜索框文字变化监听
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to SearchView itself; results already
                    // come from the change listener.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Every keystroke sends a new query, and its results replace the list in
                    // getServerAddress.
                    egsServerAddressModel.serverFind(newText, 5, 1);
                    return false;
                }
            });


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes the same list the adapter shows, so the item clicked is the
                    // one saved.
                    ServerAddress address = serverAddressArrayList.get(position);
                    mTvServerAddress.setText(address.getServerName());
                    saveServerAddress(address.getServerName(), address.getServerIp(), address.getServerImagePort(), address.getServerInterfacePort());
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * @Title saveServerAddress
     * @Description 保存服务器地址
     */
    private void saveServerAddress(String serverName, String serverIp, int imagePort, int interfacePort) {
        // The fields feed this fragment's login call; the App statics are what the password-reset
        // page reads when it sends its request.
        this.serverIp = serverIp;
        this.serverImagePort = imagePort;
        this.serverInterfacePort = interfacePort;

        App.serverNme = serverName;
        App.serverIp = serverIp;
        App.serverImagePort = imagePort;
        App.serverInterfacePort = interfacePort;
        // Kept where onResume reads it back, so the choice outlives a visit to another page.
        PrefUtil.saveLastServerName(serverName);
        PrefUtil.saveLastServerIp(serverIp);
        PrefUtil.saveLastServerImagePort(imagePort);
        PrefUtil.saveLastServerInterfacePort(interfacePort);
    }

    @Override
    public void getServerAddress(WrapperEntity<ServerList<ServerAddress>> serverList) {
        // Clearing first means a null, empty or dataless response leaves the dialog list empty
        // rather than stale.
        serverAddressArrayList.clear();

        // Only copies results when the wrapper and its data are present and the list has entries.
        if (serverList != null && serverList.get_Data() != null && serverList.get_Data().getList().size() > 0) {
            serverAddressArrayList.addAll(serverList.get_Data().getList());
            Log.i("getServerAddress", "serverAddressArrayList: " + serverAddressArrayList.size());
        }
        // Notified in every case so that a cleared list is shown too.
        serverAddressAdapter.notifyDataSetChanged();
    }
}
