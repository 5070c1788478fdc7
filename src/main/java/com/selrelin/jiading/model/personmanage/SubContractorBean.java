package com.selrelin.jiading.model.personmanage;

import java.io.Serializable;

public class SubContractorBean implements Serializable {
}
