// Values the app fills in after a policy page loads (PrivacyActivity.injectPageInfo).
function put(id, v) { var e = document.getElementById(id); if (e) e.textContent = v; }
function setOSVersion(v) { put('osVersion', v); }
function setAppVersion(v) { put('appVersion', v); }
function setPhoneModel(v) { put('phoneModel', v); }
function setPhoneBrand(v) { put('phoneBrand', v); }
function setSDKVersion(v) { put('sdkVersion', v); }
function setCompany(v) { put('company', v); }
function setVipContent(v) { put('vipContent', v); }
function setNotice(v) { put('notice', v); }
function setQQ(v) { put('qq', v); }
function textModify(v) {
    var list = document.getElementsByClassName('appName');
    for (var i = 0; i < list.length; i++) list[i].textContent = v;
}
