/*
 * Mutable record of one work: id, type, status, progress info, exception, and the names of the
 * threads that submitted and started it. The id doubles as the IEntityDTO entity id. A null status
 * means no work exists yet. equals and hashCode cover every field, and exceptions are compared by
 * class and by message (or stack trace) rather than by identity.
 */
package org.elbetor.commons.workstatus.service.dto;

import es.ralranor.service.dto.IEntityDTO;

import java.util.Objects;

public class WorkStatusDTO implements IEntityDTO {

	private static final long serialVersionUID = 1L;
	private Integer idWork;
	private String workType;
	private Status status;
	private String info;
	private Throwable exception;
	private String startedThreadName;
	private String submittedThreadName;

	public Integer getIdWork() {
		return idWork;
	}

	public void setIdWork(Integer idWork) {
		this.idWork = idWork;
	}

	public String getWorkType() {
		return workType;
	}

	public void setWorkType(String workType) {
		this.workType = workType;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public Throwable getException() {
		return exception;
	}

	public void setException(Throwable exception) {
		this.exception = exception;
	}

	public WorkStatusDTO(String workType) {
		setWorkType(workType);
	}

	public WorkStatusDTO(String workType, String info) {
		setWorkType(workType);
		setInfo(info);
	}

	public WorkStatusDTO() {
	}

	/**
	 * Both id accessors delegate to idWork, so setIdEntity and setIdWork change the same value.
	 */
	@Override
	public Integer getIdEntity() {
		return getIdWork();
	}

	@Override
	public void setIdEntity(Integer idEntity) {
		this.setIdWork(idEntity);
	}

	/**
	 * A DTO made by any of the constructors has no status, so this stays false until setStatus is
	 * given a non-null value.
	 */
	public boolean existWork() {
		return getStatus() != null;
	}

	public String getStartedThreadName() {
		return startedThreadName;
	}

	public void setStartedThreadName(String startedThreadName) {
		this.startedThreadName = startedThreadName;
	}

	public String getSubmittedThreadName() {
		return submittedThreadName;
	}

	public void setSubmittedThreadName(String submittedThreadName) {
		this.submittedThreadName = submittedThreadName;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("WorkStatusDTO [");
		sb.append("idWork=").append(idWork);
		sb.append(", workType=").append(workType);
		sb.append(", status=").append(status);
		sb.append(", exception=").append(exception);
		sb.append(", info=").append(info);
		sb.append(", startedThreadName=").append(startedThreadName);
		sb.append(", submittedThreadName=").append(submittedThreadName);
		sb.append(']');
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		WorkStatusDTO that = (WorkStatusDTO) o;

		// Mutable fields feed equals and hashCode, so changing one after the DTO is put in a hash
		// set or used as a map key makes it unfindable there.
		if (!Objects.equals(idWork, that.idWork))
			return false;
		if (!Objects.equals(workType, that.workType))
			return false;
		if (!Objects.equals(status, that.status))
			return false;
		if (!Objects.equals(info, that.info))
			return false;
		if (!exceptionEquals(exception, that.exception))
			return false;
		if (!Objects.equals(startedThreadName, that.startedThreadName))
			return false;
		return Objects.equals(submittedThreadName, that.submittedThreadName);
	}

	private boolean exceptionEquals(Throwable thisException, Throwable thatException) {
		if (thisException == thatException)
			return true;
		// Different exception classes never match. When exactly one side is null this check is
		// skipped, and deepEquals against null then returns false.
		if (thisException != null && thatException != null && thisException.getClass() != thatException.getClass())
			return false;

		// deepEquals is needed because equalsAdapter may return StackTraceElement arrays. If one
		// exception has a message and the other has none, a String meets an array and they differ.
		return Objects.deepEquals(equalsAdapter(thisException), equalsAdapter(thatException));
	}

	// Exceptions are compared by message, or by stack trace when there is no message
	private Object equalsAdapter(Throwable exception) {
		if (exception == null)
			return null;
		if (exception.getMessage() == null)
			return exception.getStackTrace();
		return exception.getMessage();
	}

	@Override
	public int hashCode() {
		int result = idWork != null ? idWork.hashCode() : 0;
		result = 31 * result + (workType != null ? workType.hashCode() : 0);
		result = 31 * result + (status != null ? status.hashCode() : 0);
		result = 31 * result + (info != null ? info.hashCode() : 0);
		// Only the message is hashed, which stays consistent with equals: equal exceptions share a
		// message or both lack one, and a missing message adds 0.
		result = 31 * result + (exception != null ? Objects.hashCode(exception.getMessage()) : 0);
		result = 31 * result + (startedThreadName != null ? startedThreadName.hashCode() : 0);
		result = 31 * result + (submittedThreadName != null ? submittedThreadName.hashCode() : 0);
		return result;
	}

	/**
	 * Lifecycle states; CommandWorkInProgressListener sets WORK_STARTED and WORK_COMPLETED.
	 */
	public enum Status {
		WORK_SUBMITTED, WORK_ACCEPTED, WORK_REJECTED, WORK_WAITING, WORK_STARTED, WORK_COMPLETED
	}

}
