/*
 * Holds a presenter reference for subclasses until detachModel sets it to null.
 */
package com.teltetia.qpcrproject.mvp.base;

public abstract class BaseModel<SubP> {
    protected SubP mPresenter;

    public BaseModel(SubP presenter) {
        mPresenter = presenter;
    }

    public void detachModel() {
        mPresenter = null;
    }
}
