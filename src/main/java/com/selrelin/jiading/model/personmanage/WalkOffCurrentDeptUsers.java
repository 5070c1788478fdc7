package com.selrelin.jiading.model.personmanage;

import java.io.Serializable;

public class WalkOffCurrentDeptUsers implements Serializable {
}
