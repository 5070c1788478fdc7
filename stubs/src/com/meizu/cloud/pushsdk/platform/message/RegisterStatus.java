// Stand-in for Meizu push's RegisterStatus: the answer to a register request.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private String code;
    private String message;
    private String pushId;

}
