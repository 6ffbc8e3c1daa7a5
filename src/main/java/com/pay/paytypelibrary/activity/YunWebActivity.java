package com.pay.paytypelibrary.activity;

//云H5页面：无orderInfo，页面完成时经payBridge.payResult以RESULT_OK结束
public class YunWebActivity extends SandWebActivity {
}
