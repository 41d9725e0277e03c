/*
 * A checked exception carrying an ErrorInfo: every constructor ends in the last one, which takes
 * its message from the ErrorInfo and keeps it for getDetail.
 */
package com.brisatix.craps;

public class CrapsException extends Exception {

    ErrorInfo detail;
    
    
    public CrapsException(int code, String message) {
        this(new ErrorInfo(code,message));
    }
    
    public CrapsException(int code, String message, Exception e) {
        this(new ErrorInfo(code,message),e);
    }
    
    public CrapsException(ErrorInfo error) {
        this(error, null);
    }
    
    public CrapsException(ErrorInfo error, Exception e) {
        super(error.getMessage(), e);
        this.detail = error;
    }
    
    public  ErrorInfo  getDetail() {
        return detail;
    }

}
