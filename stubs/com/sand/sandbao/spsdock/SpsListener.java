// Stand-in for the SandBao wallet dock's answer: resultCode "0000" when the wallet paid, else the wallet's reason in message.
package com.sand.sandbao.spsdock;

public interface SpsListener {
    void onSpsResult(String resultCode, String message);
}
