/*
 * Stand-in for the VK SDK's error (com.vk.sdk.api.VKError).
 */
package com.vk.sdk.api;

public class VKError {
}
