/*
 * Plain mutable bean that pairs a course id and an order id with a flag for whether payment
 * succeeded; each field has a getter and setter and nothing is validated.
 */
package com.calrelio.score.bean;

public class CoursePayBean {

    private String courseID;
    private String orderID;
    /**
     * Starts false until setPaySuccess is called.
     */
    private boolean isPaySuccess;

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public boolean isPaySuccess() {
        return isPaySuccess;
    }

    public void setPaySuccess(boolean paySuccess) {
        isPaySuccess = paySuccess;
    }
}
