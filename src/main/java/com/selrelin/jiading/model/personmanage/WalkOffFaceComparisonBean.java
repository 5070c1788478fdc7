package com.selrelin.jiading.model.personmanage;

public class WalkOffFaceComparisonBean extends WalkOffCurrentDeptUsers {
}
