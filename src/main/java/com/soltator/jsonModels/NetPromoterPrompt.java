package com.soltator.jsonModels;

/**
 * The server's answer to whether the net promoter prompt is due (FetchNetPromoterPromptJob keeps
 * it; no field of it is read yet).
 */
public class NetPromoterPrompt {
}
