package com.selrelin.jiading.model.personmanage;

import java.io.Serializable;

public class CertificateDetailBean implements Serializable {
}
