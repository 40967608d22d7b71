// Stand-in for the QQ Connect SDK's UiError (the error a share reports).
package com.tencent.tauth;

public class UiError {
}
