/*
 * Stateless; its constructor reads FetchNetPromoterPromptJob's static prompt, which initializes
 * that class if needed.
 */
package app.model2;

import com.soltator.jsonModels.NetPromoterPrompt;

import app.jobs.FetchNetPromoterPromptJob;

public class NetPromoterPromptInit {
    public NetPromoterPromptInit() {
        NetPromoterPrompt prompt = FetchNetPromoterPromptJob.netPromoterPrompt;
    }
}
