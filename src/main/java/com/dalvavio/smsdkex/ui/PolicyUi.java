/*
 * Empty marker interface extended by the block, password and scan UI contracts.
 */
package com.dalvavio.smsdkex.ui;

public interface PolicyUi {

}
