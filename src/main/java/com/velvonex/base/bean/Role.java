/*
 * Role type carrying no fields, passed through PluginApi.reportRoleInfo to the account layer.
 */
package com.velvonex.base.bean;
public class Role {
}
