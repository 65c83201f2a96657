// The page's side of the native bridge, served by WebUiClient for every "android-plugins" path.
// mobileApp.post(name, message, callback) hands a message to the extension registered as
// __container__<name> ("util.<x>" names as __container__<x>); the callback's source travels with it
// and the app calls it with the reply.
(function () {
  window.mobileApp = window.mobileApp || {};

  window.mobileApp.post = function (name, message, callback) {
    var extension = window['__container__' + name.substring(name.indexOf('.') + 1)];
    if (!extension) {
      return false;
    }
    if (typeof message !== 'string') {
      message = JSON.stringify(message);
    }
    if (callback) {
      extension.msg(message, callback.toString());
    } else {
      extension.msg(message);
    }
    return true;
  };

  if (window.__container__) {
    window.__container__.containerPluginBaseLoaded();
  }
})();
