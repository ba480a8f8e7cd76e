// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting;

/**
 * Renders prompting pages as HTML.
 */
public interface IPromptingHTMLRenderOption extends IPromptingRenderOption
{
    void setContextHandleID(String contextHandleID);
}
